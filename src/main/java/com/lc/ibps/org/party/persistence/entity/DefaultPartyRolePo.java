/*
 * Role subclass that adds no fields, only a distinct type name.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色（菜单查询使用的名称，与PartyRolePo同表）
 */
public class DefaultPartyRolePo extends PartyRolePo {
	private static final long serialVersionUID = 1L;
}
