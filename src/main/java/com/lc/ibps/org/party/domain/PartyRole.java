/*
 * Manages role records and keeps each role's linked data in step with them: its party entity (with
 * a dotted path), its subsystem link, user-role rows, party relations, resource grants and API
 * grants. Both create paths and both update paths run ensureDataIntegrityAtCreate before the role
 * row is written. That step fixes the id, party type and path, and the party entity and subsystem
 * link are then built from the same po. Repositories and DAOs are looked up on first use and
 * cached in fields. The other domain collaborators are injected lazily. copy reuses create, and
 * evict also clears cached menu data.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.domain.RoleSystem;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.auth.repository.RoleSystemRepository;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyRelBuilder;
import com.lc.ibps.org.party.persistence.dao.PartyRoleDao;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserRoleRepository;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 角色
 *
 */
@Service
public class PartyRole extends AbstractDomain<String, PartyRolePo> {

    /**
     * Stay null until the matching accessor below first runs, so always read them through those
     * accessors rather than directly.
     */
    private PartyRoleDao partyRoleDao;
    private PartyRoleQueryDao partyRoleQueryDao;
    private PartyRoleRepository partyRoleRepository;
    private PartyEntityRepository partyEntityRepository;
    private PartyUserRoleRepository partyUserRoleRepository;
    private PartyRelRepository partyRelRepository;

    private RoleSystemRepository roleSystemRepository;
    private RoleResourceRepository roleResourceRepository;

    /**
     * Injected lazily, so each bean is resolved on first call rather than when this service is
     * built.
     */
    @Resource
    @Lazy
    private AuthApiGrant authApiGrant;

    @Resource
    @Lazy
    private RoleResource roleResource;

    @Resource
    @Lazy
    private Resources resources;

    @Resource
    @Lazy
    private PartyRel partyRel;

    @Resource
    @Lazy
    private PartyEntity partyEntity;

    @Resource
    @Lazy
    private RoleSystem roleSystem;

    @Resource
    @Lazy
    private PartyAttrValue partyAttrValue;

    @Resource
    @Lazy
    private PartyUserRole partyUserRole;

    /**
     * Looks up the bean through AppUtil only while the field is null, then returns the cached
     * instance on every later call; the accessors below follow the same pattern.
     */
    private PartyRoleDao partyRoleDao() {
        if (partyRoleDao == null) {
            partyRoleDao = AppUtil.getBean(PartyRoleDao.class);
        }
        return partyRoleDao;
    }

    private PartyRoleQueryDao partyRoleQueryDao() {
        if (partyRoleQueryDao == null) {
            partyRoleQueryDao = AppUtil.getBean(PartyRoleQueryDao.class);
        }
        return partyRoleQueryDao;
    }

    private PartyRoleRepository partyRoleRepository()
    {
        if (partyRoleRepository == null) {
            partyRoleRepository = AppUtil.getBean(PartyRoleRepository.class);
        }
        return partyRoleRepository;
    }

    private PartyEntityRepository partyEntityRepository()
    {
        if (partyEntityRepository == null) {
            partyEntityRepository = AppUtil.getBean(PartyEntityRepository.class);
        }
        return partyEntityRepository;
    }

    private PartyUserRoleRepository partyUserRoleRepository()
    {
        if (partyUserRoleRepository == null)
        {
            partyUserRoleRepository = AppUtil.getBean(PartyUserRoleRepository.class);
        }
        return partyUserRoleRepository;
    }

    private PartyRelRepository partyRelRepository()
    {
        if (partyRelRepository == null)
        {
            partyRelRepository = AppUtil.getBean(PartyRelRepository.class);
        }
        return partyRelRepository;
    }

    private RoleSystemRepository roleSystemRepository()
    {
        if (roleSystemRepository == null)
        {
            roleSystemRepository = AppUtil.getBean(RoleSystemRepository.class);
        }
        return roleSystemRepository;
    }

    private RoleResourceRepository roleResourceRepository()
    {
        if (roleResourceRepository == null)
        {
            roleResourceRepository = AppUtil.getBean(RoleResourceRepository.class);
        }
        return roleResourceRepository;
    }

    @Override
    protected void init() {

    }

    @Override
    protected IDao<String, PartyRolePo> getInternalDao() {
        return partyRoleDao();
    }

    @Override
    protected IQueryDao<String, PartyRolePo> getInternalQueryDao() {
        return partyRoleQueryDao();
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.party";
    }

    @Override
    @Deprecated
    public void create() {
        PartyRolePo po = getData();

        // Any alias the caller set is overwritten by roleAlias.
        po.setAlias(po.getRoleAlias()); // 新增时别名默认=别名

        // 检查数据
        po = ensureDataIntegrityAtCreate(po);
        // Runs after ensureDataIntegrityAtCreate because that step may assign the id, which the
        // role row, party entity and subsystem link all share.
        super.create();

        // 生成参与实体关系
        PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
        partyEntityRepository().newInstance(partyEntityPo).create();

        createRoleSystem(po);
    }

    @Override
    public void create(PartyRolePo po) {

        po.setAlias(po.getRoleAlias()); // 新增时别名默认=别名

        // 检查数据
        po = ensureDataIntegrityAtCreate(po);
        super.create(po);

        // 生成参与实体关系
        PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
        // Goes through the injected PartyEntity domain instead of a repository instance, unlike
        // the deprecated create().
        partyEntity.create(partyEntityPo);

        createRoleSystem(po);
    }

    @Override
    @Deprecated
    protected void updateInternal() {
        PartyRolePo po = getData();

        po.setAlias(po.getRoleAlias());// 修改时别名默认=别名

        super.updateInternal();
        // 更新系统
        roleSystemRepository().newInstance().deleteByRoleId(po.getId());
        partyEntityRepository().setForUpdate();

        // The entity is read between setForUpdate and removeForUpdate; the lookup uses getId(),
        // not po.getId().
        PartyEntityPo partyEntity = partyEntityRepository().get(getId());

        partyEntityRepository().removeForUpdate();
        // A role without a party entity gets one built as on create; otherwise only its name is
        // synced and its path stays as it was, even if the parent changed.
        if (BeanUtils.isEmpty(partyEntity)) {
            // 检查数据
            po = ensureDataIntegrityAtCreate(po);
            // 生成参与实体关系
            PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
            partyEntityRepository().newInstance(partyEntityPo).create();

        } else {
            partyEntity.setName(getData().getName());
            partyEntityRepository().newInstance(partyEntity).update();
        }
        createRoleSystem(po);
    }

    @Override
    protected void updateInternal(PartyRolePo po) {

        po.setAlias(po.getRoleAlias());// 修改时别名默认=别名

        super.updateInternal(po);
        // 更新系统
        roleSystem.deleteByRoleId(po.getId());
        partyEntityRepository().setForUpdate();

        // Same fallback: a missing entity is created with a fresh path, while an existing one only
        // receives the new name.
        PartyEntityPo partyEntityPo = partyEntityRepository().get(po.getId());

        partyEntityRepository().removeForUpdate();
        if (BeanUtils.isEmpty(partyEntityPo)) {
            // 检查数据
            po = ensureDataIntegrityAtCreate(po);
            // 生成参与实体关系
            partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
            partyEntity.create(partyEntityPo);

        } else {
            partyEntityPo.setName(po.getName());
            partyEntity.update(partyEntityPo);
        }
        createRoleSystem(po);
    }

    @Override
    protected void deleteInternal(String id_) {

        // The role is read before super.deleteInternal because its roleAlias is the grant key for
        // the API grants, and the row is gone afterwards.
        PartyRolePo role = partyRoleRepository().get(id_);
        if (BeanUtils.isNotEmpty(role)) {
            authApiGrant.deleteByGrantTypeAndGrantKey(ApiGrantType.ROLE.getValue(), role.getRoleAlias()); // 删除API接口授权数据
        }


        super.deleteInternal(id_);
        // 删除角色与用户的关联(partyRel)
        partyRel.deleteByMainOrSubPid(id_, id_);
        // 删除角色扩展属性
        partyAttrValue.deleteByEntityId(id_);
        // 删除角色身份
        partyEntity.deleteByIds(new String[]{id_});

    }

    /**
     * <pre>
     * 创建角色时，检查数据完整性
     * 1.检查是否存在父节点
     * 2.确定角色参与者的path(建立Partyentity对象用到)
     * 3.将path设置到实体对象
     * 4.返回po
     * </pre>
     *
     * @param po
     * @return
     */
    private PartyRolePo ensureDataIntegrityAtCreate(PartyRolePo po) {

        // 判断是否顶层角色
        String path = "";
        // An empty parentId or the literal "0" marks a top-level role, whose path starts empty.
        String parentId = po.getParentId();
        if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
            PartyRolePo parentPo = partyRoleRepository().get(parentId);

            // Throws when the parent role is missing or has no party entity, because the child
            // path is built from that entity's path.
            PartyEntityPo parentEntity = BeanUtils.isEmpty(parentPo) ? null : partyEntityRepository().get(parentPo.getId());

            if (BeanUtils.isEmpty(parentEntity)) {
                throw new OrgException("父节点参与者不存在或已删除!");
            }
            path = parentEntity.getPath();
        }
        String id = po.getId();

        // An id is generated only when absent, so an id preset by the caller, as copy does, is
        // kept.
        if (StringUtil.isEmpty(id)) {
            id = UniqueIdUtil.getId();
            po.setId(id);
        }
        po.setPartyType(PartyType.ROLE.getValue());
        // For example, a parent path "p1." and id "r2" give "p1.r2."; a top-level role "r2" gets
        // "r2.".
        path += po.getId() + ".";
        // 将path传至实体对象
        po.setPath(path);

        return po;

    }

    /**
     * 创建角色与系统关系
     *
     * @param po
     */
    private void createRoleSystem(PartyRolePo po) {
        String subSystemId = po.getSubSystemId();
        // Only the literal "0" skips the link; a null subSystemId is passed to RoleSystemPo as it
        // is.
        if (!"0".equals(subSystemId)) {
            RoleSystemPo roleSystemPo = new RoleSystemPo(subSystemId, po.getId());
            roleSystem.create(roleSystemPo);
        }
    }

    /**
     * 增加用户
     *
     * @param userIds
     * @param roleId
     */
    public void addUser(String[] userIds, String roleId) {
        // Both steps check for an existing record first, so repeated or already linked user ids
        // create nothing new.
        for (String userId : userIds) {
            // 建立用户角色关系
            saveUser(userId, roleId);
            // 建立Party间关系
            savePartyRel(roleId, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
        }
    }

    /**
     * 建立用户角色关系
     *
     * @param userId
     * @param roleId
     */
    private void saveUser(String userId, String roleId) {
        // Returns early when this user already has this role, so a user-role pair is never stored
        // twice by this method.
        PartyUserRolePo partyUserRolePo = partyUserRoleRepository().getByUserIdAndRoleId(userId, roleId);
        if (BeanUtils.isNotEmpty(partyUserRolePo)) {
            return;
        }
        partyUserRolePo = new PartyUserRolePo();
        partyUserRolePo.setId(UniqueIdUtil.getId());
        partyUserRolePo.setUserID(userId);
        partyUserRolePo.setRoleID(roleId);
        partyUserRole.create(partyUserRolePo);
    }

    /**
     * 建立Party间关系
     *
     * @param mainPid
     * @param mainType
     * @param subPid
     * @param subType
     * @param biz
     */
    private void savePartyRel(String mainPid, PartyType mainType, String subPid, PartyType subType,
                              PartyRelType biz) {

        // Same guard for the relation, keyed by main id, sub id and relation type.
        PartyRelPo rel = partyRelRepository().getByMainIdSubIdBiz(mainPid, subPid, biz);
        if (BeanUtils.isNotEmpty(rel)) {
            return;
        }

        rel = PartyRelBuilder.build(mainPid, mainType, subPid, subType, biz);

        partyRel.create(rel);
    }

    /**
     * 删除角色人员
     *
     * @param roleId
     * @param userIds
     */
    public void removeUser(String roleId, String[] userIds) {
        // Undoes both records that addUser writes: the user-role row and the USER_ROLE party
        // relation.
        for (String userId : userIds) {
            partyUserRole.deleteByURID(userId, roleId);
            partyRel.deleteByMSB(roleId, userId, PartyRelType.USER_ROLE);
        }
    }

    /**
     * 复制角色及其子系统资源权限、app资源权限和API授权数据
     * @param oldRoleId 角色id
     * @param newAlias 角色别名
     */
    public void copy(String oldRoleId, String newAlias) {
        // 查询角色别名是否存在
        PartyRolePo roleByRoleAlias = partyRoleRepository().getRoleByRoleAlias(newAlias);
        // The new alias is checked before anything is written, so a clash leaves no partial copy.
        if (BeanUtils.isNotEmpty(roleByRoleAlias)) {
            throw new RuntimeException("角色别名【" + newAlias + "】已存在！");
        }
        /// 复制角色
        partyRoleRepository().setForUpdate();
        // Loaded under setForUpdate; the loaded po itself is then reused, with its id and
        // roleAlias replaced, as the new role. create() recomputes its path under the same parent.
        PartyRolePo oldRolePo = partyRoleRepository().get(oldRoleId);
        partyRoleRepository().removeForUpdate();
        // Captured before roleAlias is overwritten below, since authApiGrant.copy needs the old
        // alias as its source.
        String oldRoleAlias = BeanUtils.isEmpty(oldRolePo) ? null : oldRolePo.getRoleAlias();
        // If the old role does not exist, no role is created and resources are not copied, yet
        // authApiGrant.copy still runs with a null old alias.
        if (BeanUtils.isNotEmpty(oldRolePo)) {
            oldRolePo.setId(UniqueIdUtil.getId());
            oldRolePo.setRoleAlias(newAlias);
            this.create(oldRolePo);
        }
        // 复制子系统
        RoleSystemPo roleSystemPo = roleSystemRepository().getByRoleId(oldRoleId);
        if (BeanUtils.isNotEmpty(roleSystemPo) && BeanUtils.isNotEmpty(oldRolePo)) {
            RoleResourcePo po = new RoleResourcePo();
            // Both id sets are read from the old role: one for its linked subsystem, one for
            // "app".
            String[] resIds = roleResourceRepository().getResourceIds(oldRoleId, roleSystemPo.getSystemId());
            String[] appResIds = roleResourceRepository().getResourceIds(oldRoleId, "app");
            po.setRoleId(oldRolePo.getId());
            po.setSystemId(roleSystemPo.getSystemId());
            roleResource.updateRoleRes(resIds, po);
            // The same po is reused with only systemId switched, so the second call writes the app
            // resources to the new role id.
            po.setSystemId("app");
            roleResource.updateRoleRes(appResIds, po);
        }

        // 复制API授权数据
        authApiGrant.copy(newAlias, oldRoleAlias);
    }

    @Override
    public void evict(String pk) {
        // After the base eviction, cached menu data is also cleared by key prefix.
        super.evict(pk);
        // 更新缓存中菜单数据
        this.resources.evictByKeyPrefix();
    }

}
