/*
 * Declares two read-only role lookups returning DefaultPartyRolePo: one role by its alias and the
 * list of a user's roles.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

import java.util.List;

/**
 * 角色查询（菜单使用）
 */
public interface DefaultPartyRoleRepository {

	DefaultPartyRolePo getRoleByRoleAlias(String roleAlias);

	List<DefaultPartyRolePo> findUserRolesByUserId(String userId);
}
