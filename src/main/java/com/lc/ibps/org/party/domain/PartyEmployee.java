/*
 * Maintains employee party records. It creates, updates and soft-deletes the employee row and
 * keeps the matching party entity, unique-key record, user, role, group, attribute and
 * party-relation rows in step with it. Collaborators come in two ways: repositories and DAOs are
 * looked up lazily through AppUtil accessors, and the sibling domain objects are injected as lazy
 * Spring beans. With tenants enabled, tenant-user relation and profile changes go through an SPI
 * service, either inline when the tenant datasource is single or as disruptor events otherwise. A
 * static thread-local ignore flag, set by saveRelation, keeps the unique record from being written
 * while employees are copied into other tenants.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.service.ICleanService;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyRelBuilder;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeDao;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;
import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyPositionVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;
import com.lc.ibps.org.party.persistence.vo.TenantUserRelationVo;
import com.lc.ibps.org.party.repository.PartyAttrValueRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.party.repository.PartyUserRoleRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Spring singleton domain bean: the base class works on its own data object (getData/getId) in the
 * deprecated methods, while the newer overloads take the PartyEmployeePo explicitly and leave that
 * state alone.
 */
@Service
public class PartyEmployee extends AbstractDomain<String, PartyEmployeePo> {

	/**
	 * Cached beans, null until their accessor below first runs; always read them through the
	 * accessor rather than the field.
	 */
	private PartyEmployeeDao partyEmployeeDao;
	private PartyEmployeeQueryDao partyEmployeeQueryDao;
	private PartyUniqueRepository partyUniqueRepository;
	private PartyEmployeeRepository partyEmployeeRepository;
	private PartyPositionRepository partyPositionRepository;
	private PartyUserRoleRepository partyUserRoleRepository;
	private PartyUserRepository partyUserRepository;
	private PartyEntityRepository partyEntityRepository;
	private PartyRelRepository partyRelRepository;
	private PartyOrgRepository partyOrgRepository;
	private PartyAttrValueRepository partyAttrValueRepository;
	private PartyUserGroupRepository partyUserGroupRepository;
	private PartyGroupRepository partyGroupRepository;
	private DisruptorEngine disruptorEngine;

	@Resource
	@Lazy
	private PartyEntity partyEntity;
	@Resource
	@Lazy
	private PartyUnique partyUnique;
	@Resource
	@Lazy
	private PartyUserRole partyUserRole;
	@Resource
	@Lazy
	private PartyUserGroup partyUserGroup;
	@Resource
	@Lazy
	private PartyRel partyRel;
	@Resource
	@Lazy
	private PartyAttrValue partyAttrValue;
	@Resource
	@Lazy
	private PartyUserLimit partyUserLimit;
	@Resource
	@Lazy
	private Resources resources;
	@Resource
	@Lazy
	private PartyUser partyUser;

	/**
	 * Unlike the accessor-backed fields, this bean is fetched when the instance is constructed;
	 * only unlock uses it, to clear a user's cache.
	 */
	private ICleanService iCleanService = AppUtil.getBean(ICleanService.class);

	/**
	 * Each accessor below follows the same pattern: look the bean up once through AppUtil, store
	 * it in the field, and return the cached value on later calls.
	 */
	private PartyEmployeeDao partyEmployeeDao() {
		if (partyEmployeeDao == null) {
			partyEmployeeDao = AppUtil.getBean(PartyEmployeeDao.class);
		}
		return partyEmployeeDao;
	}

	private PartyEmployeeQueryDao partyEmployeeQueryDao() {
		if (partyEmployeeQueryDao == null) {
			partyEmployeeQueryDao = AppUtil.getBean(PartyEmployeeQueryDao.class);
		}
		return partyEmployeeQueryDao;
	}

	private PartyUniqueRepository partyUniqueRepository() {
		if (partyUniqueRepository == null) {
			partyUniqueRepository = AppUtil.getBean(PartyUniqueRepository.class);
		}
		return partyUniqueRepository;
	}

	private PartyEmployeeRepository partyEmployeeRepository() {
		if (partyEmployeeRepository == null) {
			partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
		}
		return partyEmployeeRepository;
	}

	private PartyPositionRepository partyPositionRepository() {
		if (partyPositionRepository == null) {
			partyPositionRepository = AppUtil.getBean(PartyPositionRepository.class);
		}
		return partyPositionRepository;
	}

	private PartyUserRoleRepository partyUserRoleRepository() {
		if (partyUserRoleRepository == null) {
			partyUserRoleRepository = AppUtil.getBean(PartyUserRoleRepository.class);
		}
		return partyUserRoleRepository;
	}

	private PartyUserRepository partyUserRepository() {
		if (partyUserRepository == null) {
			partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
		}
		return partyUserRepository;
	}

	private PartyEntityRepository partyEntityRepository() {
		if (partyEntityRepository == null) {
			partyEntityRepository = AppUtil.getBean(PartyEntityRepository.class);
		}
		return partyEntityRepository;
	}

	private PartyRelRepository partyRelRepository() {
		if (partyRelRepository == null) {
			partyRelRepository = AppUtil.getBean(PartyRelRepository.class);
		}
		return partyRelRepository;
	}

	private PartyOrgRepository partyOrgRepository() {
		if (partyOrgRepository == null) {
			partyOrgRepository = AppUtil.getBean(PartyOrgRepository.class);
		}
		return partyOrgRepository;
	}

	private PartyAttrValueRepository partyAttrValueRepository() {
		if (partyAttrValueRepository == null) {
			partyAttrValueRepository = AppUtil.getBean(PartyAttrValueRepository.class);
		}
		return partyAttrValueRepository;
	}

	private PartyUserGroupRepository partyUserGroupRepository() {
		if (partyUserGroupRepository == null) {
			partyUserGroupRepository = AppUtil.getBean(PartyUserGroupRepository.class);
		}
		return partyUserGroupRepository;
	}

	private PartyGroupRepository partyGroupRepository() {
		if (partyGroupRepository == null) {
			partyGroupRepository = AppUtil.getBean(PartyGroupRepository.class);
		}
		return partyGroupRepository;
	}

	private DisruptorEngine disruptorEngine() {
		if (disruptorEngine == null) {
			disruptorEngine = AppUtil.getBean(DisruptorEngine.class);
		}
		return disruptorEngine;
	}

	/**
	 * Configures the DAO's unique-property validator so account, WeChat account, email and mobile
	 * are checked for duplicates against the party-unique repository, with one value per column.
	 */
	protected void init() {
		// Each column is given as Java property, database column and a display label used by the
		// validator.
		DefaultColumn accountColumn = new DefaultColumn("account", "ACCOUNT_", "账号");
		DefaultColumn wechatColumn = new DefaultColumn("wcAccount", "WC_ACCOUNT_", "微信号");
		DefaultColumn emailColumn = new DefaultColumn("email", "EMAIL_", "邮箱");
		DefaultColumn mobileColumn = new DefaultColumn("mobile", "MOBILE_", "手机号码");

		UniquePropertyValidation validation = new UniquePropertyValidation(getClass(), new Column[] { accountColumn,
				wechatColumn, emailColumn, mobileColumn });
		this.getDao().uniquePropertyValidator().setValidation(validation);
		// Calling the accessor here also fills the partyUniqueRepository field, which the tenant
		// existence check below reads directly.
		this.getDao().uniquePropertyValidator().setRepository(partyUniqueRepository());
		this.getDao().uniquePropertyValidator().setSingleUniqueValue(true);

		// In tenant mode uniqueness is checked per tenant, and the same existence function is used
		// for insert and update: an empty object counts as not existing, otherwise the unique
		// repository decides from the employee's values.
		if (TenantUtil.isTenantEnabled()) {
			this.getDao().uniquePropertyValidator().setTenantUnique(true);
			Function<Object, Boolean> existInDBExecution = po -> {
				if (BeanUtils.isEmpty(po)) {
					return false;
				}

				PartyEmployeePo employeePo = (PartyEmployeePo) po;
				return partyUniqueRepository.isExists(employeePo);
			};
			this.getDao().uniquePropertyValidator()
					.setExistInDBExecutionForInsert(existInDBExecution);
			this.getDao().uniquePropertyValidator()
					.setExistInDBExecutionForUpdate(existInDBExecution);
		}
	}

	/**
	 * Turns validation off on the shared DAO validator, so the next create or update skips the
	 * duplicate check.
	 */
	public void setSkipValidation() {
		this.getDao().uniquePropertyValidator().setSkipValidation();
	}

	@Override
	protected IDao<String, PartyEmployeePo> getInternalDao() {
		return partyEmployeeDao();
	}

	@Override
	protected IQueryDao<String, PartyEmployeePo> getInternalQueryDao() {
		return partyEmployeeQueryDao();
	}

	/**
	 * Cache region the base class uses for employee entries.
	 */
	@Override
	public String getInternalCacheName() {
		return "ibps.party";
	}

	/**
	 * Deprecated path that works on the domain's own data: fills id, path and party type, inserts
	 * the employee, creates its party entity, then records tenant relation or unique values.
	 */
	@Override
	@Deprecated
	public void create() {
		PartyEmployeePo po = getData();
		po = ensureDataIntegrityAtCreate(po);
		super.create();

		// The entity alias falls back to the account, e.g. an entity with no alias for account
		// "u001" gets alias "u001".
		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
		String alias = partyEntityPo.getAlias();
		if (StringUtil.isEmpty(alias)) {
			partyEntityPo.setAlias(po.getAccount());
		}
		partyEntityRepository().newInstance(partyEntityPo).create();

		// Relation flag and tenant id are read here on the calling thread and passed on, because
		// the event path re-applies them in its handler instead of reading TenantContext there.
		if (TenantUtil.isTenantEnabled()) {
			boolean isTenantRelation = TenantContext.isTenantRelation();
			String tenantId = TenantContext.getCurrentTenantId();
			if (TenantUtil.isTenantDatasourceSingle()) {
				saveTenantUserRelationAndUnique(po, isTenantRelation, tenantId);
			} else {
				saveTenantUserRelationFunction(po, isTenantRelation, tenantId);
			}
		} else if (!isIgnore()) {
			saveUnique();
		}
	}

	/**
	 * Same sequence as create(), but on the passed object and through the partyEntity and
	 * partyUnique domain beans rather than repository instances.
	 */
	@Override
	public void create(PartyEmployeePo po) {
		po = ensureDataIntegrityAtCreate(po);
		super.create(po);

		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
		String alias = partyEntityPo.getAlias();
		if (StringUtil.isEmpty(alias)) {
			partyEntityPo.setAlias(po.getAccount());
		}
		partyEntity.create(partyEntityPo);

		if (TenantUtil.isTenantEnabled()) {
			boolean isTenantRelation = TenantContext.isTenantRelation();
			String tenantId = TenantContext.getCurrentTenantId();
			if (TenantUtil.isTenantDatasourceSingle()) {
				saveTenantUserRelationAndUnique(po, isTenantRelation, tenantId);
			} else {
				saveTenantUserRelationFunction(po, isTenantRelation, tenantId);
			}
		} else if (!isIgnore()) {
			saveUnique(po);
		}
	}

	/**
	 * Packages the employee, relation flag and tenant id into an ExecutionVo and publishes it to
	 * the disruptor engine with the current logging MDC; the handler restores the tenant id before
	 * running saveTenantUserRelationAndUnique, and skips an empty input.
	 */
	private void saveTenantUserRelationFunction(PartyEmployeePo po, boolean isTenantRelation, String tenantId) {
		DisruptorModel<ExecutionVo> model = new DisruptorModel<>();

		Function<ExecutionVo, Void> execution = executionVo -> {
			if (BeanUtils.isEmpty(executionVo)) {
				return null;
			}

			TenantContext.setTenantId(tenantId);
			saveTenantUserRelationAndUnique(executionVo.getPo(), executionVo.isTenantRelation(),
					executionVo.getTenantId());
			return null;
		};
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		ExecutionVo vo = new ExecutionVo(po, isTenantRelation, tenantId);
		model.setExecutionInput(vo);
		disruptorEngine().publishEvent(model);
	}

	/**
	 * Plain carrier of the three values the create event handler needs; it has a no-arg
	 * constructor and setters as well as the full constructor.
	 */
	public static class ExecutionVo {
		private PartyEmployeePo po;
		private boolean isTenantRelation;
		private String tenantId;

		public ExecutionVo() {

		}

		public ExecutionVo(PartyEmployeePo po, boolean isTenantRelation, String tenantId) {
			this();
			this.po = po;
			this.isTenantRelation = isTenantRelation;
			this.tenantId = tenantId;
		}

		public PartyEmployeePo getPo() {
			return po;
		}

		public void setPo(PartyEmployeePo po) {
			this.po = po;
		}

		public boolean isTenantRelation() {
			return isTenantRelation;
		}

		public void setTenantRelation(boolean isTenantRelation) {
			this.isTenantRelation = isTenantRelation;
		}

		public String getTenantId() {
			return tenantId;
		}

		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}

	}

	/**
	 * Records the account against the current tenant through the SPI user service, working on the
	 * default datasource with tenant filtering switched off, and then saves the unique record
	 * unless the ignore flag is set. Any exception is wrapped in BaseException, and the finally
	 * block always switches back to the tenant's datasource and clears TenantContext's ignore.
	 */
	private void saveTenantUserRelationAndUnique(PartyEmployeePo po, boolean isTenantRelation, String tenantId) {
		try {
			SpiUserService service = SpiUserServiceUtil.load();
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			OperatorParamter[] operatorParamters = null;
			// During saveRelation the tenant relation flag is true, so copied accounts are saved
			// with relType GUEST; otherwise no operator parameters are passed.
			if (isTenantRelation) {
				operatorParamters = OperatorParamter.Builder.create()
						.add("relType", TenantUserRel.GUEST.getValue()).build();
			}
			service.saveTenantUserRelation(TenantContext.getCurrentTenantId(), po.getAccount(), operatorParamters);

			// saveRelation sets the ignore flag, so employees copied into another tenant get no
			// unique record from this call.
			if (!isIgnore()) {
				saveUnique(po);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			// 切换到租户实例
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			// This clears TenantContext's ignore state, not this class's thread-local flag of the
			// same name.
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Deprecated unique-record writer fed from getData(); the unique row reuses the employee id,
	 * so one employee has one unique row.
	 */
	@Deprecated
	private void saveUnique() {
		PartyUniquePo partyUniquePo = new PartyUniquePo();
		partyUniquePo.setId(getId());
		partyUniquePo.setAccount(getData().getAccount());
		partyUniquePo.setEmail(getData().getEmail());
		partyUniquePo.setMobile(getData().getMobile());
		partyUniquePo.setWcAccount(getData().getWcAccount());
		partyUniqueRepository().newInstance(partyUniquePo).save();
	}

	/**
	 * Same as saveUnique() but copies id, account, email, mobile and WeChat account from the
	 * passed object and saves through the partyUnique bean.
	 */
	private void saveUnique(PartyEmployeePo po) {
		PartyUniquePo partyUniquePo = new PartyUniquePo();
		partyUniquePo.setId(po.getId());
		partyUniquePo.setAccount(po.getAccount());
		partyUniquePo.setEmail(po.getEmail());
		partyUniquePo.setMobile(po.getMobile());
		partyUniquePo.setWcAccount(po.getWcAccount());
		partyUnique.save(partyUniquePo);
	}

	/**
	 * Deprecated update on the domain's data: after the base update it reloads the party entity
	 * and either creates it or refreshes its name and alias, then propagates to the tenant user or
	 * the unique record.
	 */
	@Override
	@Deprecated
	protected void updateInternal() {
		super.updateInternal();

		partyEntityRepository().setForUpdate();
		// The get is bracketed by setForUpdate/removeForUpdate so that setting applies only to
		// this one read.
		PartyEntityPo _partyEntity = partyEntityRepository().get(getId());
		partyEntityRepository().removeForUpdate();
		// If no entity row exists for this id, path, id and type are filled as for a create and a
		// new entity is inserted, so an update also supplies a missing entity.
		if (BeanUtils.isEmpty(_partyEntity)) {
			PartyEmployeePo po = getData();
			po = ensureDataIntegrityAtCreate(po);

			_partyEntity = PartyEntityBuilder.buildPartyEntity(po);
			partyEntityRepository().newInstance(_partyEntity).create();
		} else {
			_partyEntity.setName(getData().getName());
			// On update the alias is always reset to the account, whatever alias the entity had.
			_partyEntity.setAlias(getData().getAccount());
			partyEntityRepository().newInstance(_partyEntity).update();
		}

		if (TenantUtil.isTenantEnabled()) {
			// When stop-propagation is set in TenantContext, the tenant-side user copy and unique
			// record are left untouched.
			if (!TenantContext.isStopPropagation()) {
				PartyEmployeePo po = getData();
				String tenantId = TenantContext.getCurrentTenantId();
				if (TenantUtil.isTenantDatasourceSingle()) {
					updateEmployee(po);
				} else {
					updateEmployeeFunction(po, tenantId);
				}
			}
		} else {
			saveUnique();
		}
	}

	/**
	 * Current update path: base update, then create or refresh the party entity through the
	 * partyEntity bean, then tenant propagation or unique-record refresh as in updateInternal().
	 */
	@Override
	protected void updateInternal(PartyEmployeePo po) {
		super.updateInternal(po);

		partyEntityRepository().setForUpdate();
		PartyEntityPo _partyEntity = partyEntityRepository().get(po.getId());
		partyEntityRepository().removeForUpdate();
		if (BeanUtils.isEmpty(_partyEntity)) {
			po = ensureDataIntegrityAtCreate(po);

			_partyEntity = PartyEntityBuilder.buildPartyEntity(po);
			partyEntity.create(_partyEntity);
		} else {
			_partyEntity.setName(po.getName());
			_partyEntity.setAlias(po.getAccount());
			partyEntity.update(_partyEntity);
		}

		if (TenantUtil.isTenantEnabled()) {
			if (!TenantContext.isStopPropagation()) {
				String tenantId = TenantContext.getCurrentTenantId();
				if (TenantUtil.isTenantDatasourceSingle()) {
					updateEmployee(po);
				} else {
					updateEmployeeFunction(po, tenantId);
				}
			}
		} else {
			saveUnique(po);
		}
	}

	/**
	 * Publishes the employee to the disruptor engine; the handler skips empty input, restores the
	 * captured tenant id and runs updateEmployee.
	 */
	private void updateEmployeeFunction(PartyEmployeePo po, String tenantId) {
		DisruptorModel<PartyEmployeePo> model = new DisruptorModel<>();
		Function<PartyEmployeePo, Void> execution = vo -> {
			if (BeanUtils.isEmpty(vo)) {
				return null;
			}

			TenantContext.setTenantId(tenantId);
			updateEmployee(po);
			return null;
		};
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		model.setExecutionInput(po);
		disruptorEngine().publishEvent(model);
	}

	/**
	 * First pushes profile fields to the tenant-side user through the SPI service while still on
	 * the tenant datasource, then switches to the default datasource with tenant filtering off to
	 * save the unique record, and always switches back. Exceptions from the SPI call happen before
	 * the try block and are not wrapped.
	 */
	private void updateEmployee(PartyEmployeePo po) {
		// Nine profile fields are sent: address, email, mobile, name, photo, profile, qq, status
		// and WeChat account; the account itself is not among them.
		OperatorParamter[] operatorParamters = OperatorParamter.Builder.create().add("address", po.getAddress())
				.add("email", po.getEmail()).add("mobile", po.getMobile()).add("name", po.getName())
				.add("photo", po.getPhoto()).add("profile", po.getProfile()).add("qq", po.getQq())
				.add("status", po.getStatus()).add("wcAccount", po.getWcAccount()).build();

		SpiUserService service = SpiUserServiceUtil.load();
		service.updateEmployeeForTenant(TenantContext.getCurrentTenantId(), po.getId(), operatorParamters);
		try {
			// 切换到默认实例
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			saveUnique(po);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			// 切换到租户实例
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Soft-deletes each employee: marks it deleted, clears org and positions, removes its roles,
	 * groups, party relations in either direction and attribute values, then saves. Ids with no
	 * row are skipped silently.
	 */
	public void removeByIds(String... aryIds) {
		for (int i = 0; i < aryIds.length; i++) {
			// Each row is read between setForUpdate and removeForUpdate so the setting applies
			// only to this lookup.
			partyEmployeeRepository().setForUpdate();
			PartyEmployeePo po = partyEmployeeRepository().get(aryIds[i]);
			partyEmployeeRepository().removeForUpdate();
			if (!BeanUtils.isEmpty(po)) {
				po.setStatus(GroupStatus.DELETED.getValue());
				po.setGroupID("");

				po.setPositions("");
				partyUserRole.deleteByUserId(aryIds[i]);
				partyUserGroup.deleteByUserId(aryIds[i]);
				partyRel.deleteByMainOrSubPid(aryIds[i], aryIds[i]);
				partyAttrValue.deleteByEntityId(aryIds[i]);
				update(po);

				// Three outcomes: tenants on and propagating removes the tenant-user relation
				// inline or by event; tenants off deletes the unique record; tenants on with
				// stop-propagation does nothing more.
				if (TenantUtil.isTenantEnabled() && !TenantContext.isStopPropagation()) {
					String tenantId = TenantContext.getCurrentTenantId();
					if (TenantUtil.isTenantDatasourceSingle()) {
						removeTenantUserRelation(tenantId, aryIds[i]);
					} else {
						// The whole array and index are passed, and only aryIds[i] is used.
						removeTenantUserRelationFunction(i, tenantId, aryIds);
					}
				} else if (!TenantUtil.isTenantEnabled()) {
					partyUnique.delete(po.getId());
				}
			}
		}
	}

	/**
	 * Captures the tenant's datasource alias on the calling thread into an ExecutionRemoveVo, so
	 * the handler can restore tenant id, datasource alias and datasource before removing the
	 * relation; unlike the create path it stays on the tenant datasource.
	 */
	private void removeTenantUserRelationFunction(int i, String tenantId, String... aryIds) {
		DisruptorModel<ExecutionRemoveVo> model = new DisruptorModel<>();

		Function<ExecutionRemoveVo, Void> execution = removeVo -> {
			if (BeanUtils.isEmpty(removeVo)) {
				return null;
			}

			TenantContext.setTenantId(tenantId);
			TenantContext.setTenantDsAlias(removeVo.getDsAlias());
			DbContextHolder.setDataSource(removeVo.getDsAlias(), DbUtil.getCurDBtype());
			removeTenantUserRelation(removeVo.getTenantId(), removeVo.getUserId());
			return null;
		};
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		ExecutionRemoveVo vo = new ExecutionRemoveVo(tenantId, aryIds[i], TenantContext.getTenantDsAlias());
		model.setExecutionInput(vo);
		disruptorEngine().publishEvent(model);
	}

	/**
	 * Direct SPI call with no datasource switching; it runs on whatever datasource is current.
	 */
	private void removeTenantUserRelation(String tenantId, String id) {
		SpiUserService service = SpiUserServiceUtil.load();
		service.removeTenantUserRelation(tenantId, id);
	}

	/**
	 * Carrier for the removal event: tenant id, user id and the datasource alias captured when the
	 * event was built.
	 */
	public static class ExecutionRemoveVo {
		private String tenantId;
		private String userId;
		private String dsAlias;

		public ExecutionRemoveVo() {

		}

		public ExecutionRemoveVo(String tenantId, String userId, String dsAlias) {
			this();
			this.tenantId = tenantId;
			this.userId = userId;
			this.dsAlias = dsAlias;
		}

		public String getTenantId() {
			return tenantId;
		}

		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getDsAlias() {
			return dsAlias;
		}

		public void setDsAlias(String dsAlias) {
			this.dsAlias = dsAlias;
		}
	}

	/**
	 * Deprecated cascade create on the domain's data: a new id is assigned first so positions and
	 * relations can refer to it before the employee row is inserted.
	 */
	@Deprecated
	public void createByCascade(PartyEmployeeVo vo) {
		getData().setId(UniqueIdUtil.getId());
		assignPosition(vo.getPositionVoList());
		create();
		createUser(vo.getUser(), getData());
		assignRole(vo.getRoleVoList());
		addAttr(vo.getAttrValueVoList());
		addGroup(vo.getUserGroupPoList());
	}

	/**
	 * The id is always replaced by a new one, even if po already had an id. assignPosition runs
	 * before create because addPositionInfo only writes the positions string onto po, so the
	 * insert stores it; the user, roles, attributes and groups follow once the employee row
	 * exists.
	 */
	public void createByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		po.setId(UniqueIdUtil.getId());
		assignPosition(vo.getPositionVoList(), po);
		create(po);
		createUser(vo.getUser(), po);
		assignRole(vo.getRoleVoList(), po);
		addAttr(vo.getAttrValueVoList(), po);
		addGroup(vo.getUserGroupPoList(), po);
	}

	/**
	 * Deprecated cascade update on the domain's data, in the same order as the current overload
	 * below.
	 */
	@Deprecated
	public void updateByCascade(PartyEmployeeVo vo) {
		assignPosition(vo.getPositionVoList());
		update();
		updateUser(vo.getUser());
		assignRole(vo.getRoleVoList());
		addAttr(vo.getAttrValueVoList());
		addGroup(vo.getUserGroupPoList());
	}

	/**
	 * Positions are written onto po before update(po) so they are saved with it; updateUser throws
	 * OrgException when the VO carries no user.
	 */
	public void updateByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		assignPosition(vo.getPositionVoList(), po);
		update(po);
		updateUser(vo.getUser(), po);
		assignRole(vo.getRoleVoList(), po);
		addAttr(vo.getAttrValueVoList(), po);
		addGroup(vo.getUserGroupPoList(), po);
	}

	/**
	 * Cascade removal is exactly the soft delete in removeByIds.
	 */
	public void removeCascadeByIds(String... aryIds) {
		removeByIds(aryIds);

	}

	/**
	 * Removes roles, groups, party relations and attribute values per id, then deletes all the
	 * ids' party entity rows in one call; the employee rows are left untouched.
	 */
	public void removeRelByIds(String... aryIds) {
		for (String id : aryIds) {
			partyUserRole.deleteByUserId(id);

			partyUserGroup.deleteByUserId(id);

			partyRel.deleteByMainOrSubPid(id, id);

			partyAttrValue.deleteByEntityId(id);
		}
		partyEntity.deleteByIds(aryIds);
	}

	/**
	 * Replaces the positions list with posIds joined by commas, e.g. ["p1","p2"] gives "p1,p2".
	 * When data is passed it is only changed in memory and the caller saves it; when data is empty
	 * the employee is loaded by userId and updated here. A missing employee is ignored.
	 */
	private void addPositionInfo(PartyEmployeePo data, String userId, String[] posIds) {
		boolean isEmpty = false;
		if (BeanUtils.isEmpty(data)) {
			isEmpty = true;
			partyEmployeeRepository().setForUpdate();
			data = partyEmployeeRepository().get(userId);
			partyEmployeeRepository().removeForUpdate();
		}
		if (BeanUtils.isEmpty(data)) {
			return;
		}
		data.setPositions(StringUtil.join(posIds, ","));
		if (isEmpty) {
			update(data);
		}
	}

	/**
	 * Appends posId to each employee's comma-separated positions unless already present: "p1,p2"
	 * plus "p3" gives "p1,p2,p3", empty positions give "p3", and "p1,p3" with "p3" is left alone
	 * without an update. Unknown users are skipped.
	 */
	public void addUsertoPos(String posId, String[] userIds) {
		for (String userId : userIds) {
			String pid = posId;
			partyEmployeeRepository().setForUpdate();
			PartyEmployeePo po = partyEmployeeRepository().get(userId);
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {

				continue;
			}
			if (StringUtil.isNotBlank(po.getPositions())) {
				List<String> positions = new ArrayList<String>(Arrays.asList(po.getPositions().split(",")));
				if (positions.contains(posId)) {
					continue;
				}
				pid = po.getPositions() + "," + posId;
			}
			po.setPositions(pid);
			update(po);
		}
	}

	/**
	 * Delegates to removePosInfo, which takes the user id first and the position id second.
	 */
	public void removePositionInfo(String posId, String[] aryIds) {
		for (String id : aryIds) {
			removePosInfo(id, posId);
		}
	}

	/**
	 * Sets the org id on each employee, overwriting any org it had; unknown users are skipped.
	 */
	public void addOrgInfo(String orgId, String[] aryIds) {
		for (String userId : aryIds) {
			partyEmployeeRepository().setForUpdate();
			PartyEmployeePo po = partyEmployeeRepository().get(userId);
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			po.setGroupID(orgId);
			update(po);
		}
	}

	/**
	 * Calls the (userId, orgId) overload of removeOrgInfo; the two overloads differ only in String
	 * versus String[] for the second argument.
	 */
	public void removeOrgInfo(String orgId, String[] aryIds) {
		for (int i = 0; i < aryIds.length; i++) {
			removeOrgInfo(aryIds[i], orgId);
		}
	}

	/**
	 * Passes null as the main id when deleting main-post relations for the user, unlike
	 * removeMainPost, before saving the new one.
	 */
	public void assignMainPost(String posId, String userId) {
		partyRel.deleteByMSB(null, userId, PartyRelType.MAIN_POST);
		savePartyRel(posId, PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.MAIN_POST);
	}

	public void removeMainPost(String posId, String userId) {
		partyRel.deleteByMSB(posId, userId, PartyRelType.MAIN_POST);
	}

	/**
	 * No prior delete here, so a user can hold principal relations to several positions;
	 * savePartyRel only skips an exact duplicate.
	 */
	public void assignPrincipal(String posId, String userId) {
		savePartyRel(posId, PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.PRINCIPAL);
	}

	public void removePrincipal(String posId, String userId) {
		partyRel.deleteByMSB(posId, userId, PartyRelType.PRINCIPAL);
	}

	/**
	 * Adds an org-manager relation from the org to each user; existing ones are skipped by
	 * savePartyRel.
	 */
	public void addManager(String orgId, String[] userIdArr) {
		for (String sub_pid_ : userIdArr) {
			savePartyRel(orgId, PartyType.ORG, sub_pid_, PartyType.EMPLOYEE, PartyRelType.ORG_MANAGER);
		}
	}

	public void removeManager(String orgId, String[] aryIds) {
		for (String sub_pid_ : aryIds) {
			partyRel.deleteByMSB(orgId, sub_pid_, PartyRelType.ORG_MANAGER);
		}
	}

	/**
	 * Unlike the other add methods an existing under relation is an error; relations saved for
	 * earlier ids in the same call are not undone here.
	 */
	public void addUnder(String id, String[] relIds) {
		for (String sub_pid_ : relIds) {
			PartyRelPo rel = partyRelRepository().getByMainIdSubIdBiz(id, sub_pid_, PartyRelType.UNDER);
			if (BeanUtils.isNotEmpty(rel)) {
				throw new BaseException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.addUnder.ex"));
			}
			savePartyRel(id, PartyType.EMPLOYEE, sub_pid_, PartyType.EMPLOYEE, PartyRelType.UNDER);
		}
	}

	public void removeUnder(String id, String[] aryIds) {
		for (String sub_pid_ : aryIds) {
			partyRel.deleteByMSB(id, sub_pid_, PartyRelType.UNDER);
		}
	}

	// 添加角色
	public void addRole(String userId, String roles) {
		// Needs the employee to exist; roles is a comma list and empty entries are skipped, e.g.
		// "r1,,r2" handles r1 and r2. Both the user-role row and the role-to-employee relation
		// skip existing entries, and a null roles string throws NullPointerException at split.
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] roleIds = roles.split(",");
		for (String id : roleIds) {
			if (StringUtil.isEmpty(id)) {
				continue;
			}

			saveUserRole(userId, id);
			savePartyRel(id, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
		}
	}

	/**
	 * Deprecated; positions land on getData() if it is present, otherwise the employee is loaded
	 * and updated.
	 */
	@Deprecated
	public void addPosition(String userId, String posIds) {
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(posIds)) {
			return;
		}
		addPositionInfo(getData(), userId, posIds.split(","));
	}

	/**
	 * Blank user or position string is a no-op; otherwise the positions are written onto po or
	 * loaded and saved as addPositionInfo decides.
	 */
	public void addPosition(String userId, String posIds, PartyEmployeePo po) {
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(posIds)) {
			return;
		}
		addPositionInfo(po, userId, posIds.split(","));
	}

	// 添加组织
	public void addOrg(String userId, String orgId) {
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(orgId)) {
			return;
		}
		addOrgInfo(orgId, userId.split(","));
	}

	// 添加用户组
	public void addGroup(String userId, String groups) {
		// Adds the user to each listed group, skipping groups that do not exist and groups the
		// user already belongs to.
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] groupIds = groups.split(",");
		PartyUserGroupPo userGroupPo = null;
		for (String id : groupIds) {
			// 如果分组不存在则跳过
			if (BeanUtils.isEmpty(partyGroupRepository().get(id))) {
				continue;
			}
			// 如果用户已在该分组中则跳过
			if (BeanUtils.isNotEmpty(partyUserGroupRepository().getByUGId(userId, id))) {
				continue;
			}
			userGroupPo = new PartyUserGroupPo();
			userGroupPo.setUserId(userId);
			userGroupPo.setGroupId(id);
			partyUserGroup.create(userGroupPo);
		}
	}

	/**
	 * Mirror of addRole: removes the user-role row and the role relation for each non-empty role
	 * id.
	 */
	public void removeRole(String userId, String roles) {
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] roleIds = roles.split(",");
		for (String id : roleIds) {
			if (StringUtil.isEmpty(id)) {
				continue;
			}

			partyUserRole.deleteByURID(userId, id);
			partyRel.deleteByMSB(id, userId, PartyRelType.USER_ROLE);
		}
	}

	/**
	 * posIds may be a comma list and removeAll drops every match, e.g. positions "p1,p2,p3" minus
	 * "p2" gives "p1,p3". The relation delete receives the raw posIds string. Afterwards each
	 * listed position's related roles are removed from the user, whether or not the position was
	 * in the user's list.
	 */
	public void removePosInfo(String userId, String posIds) {
		partyEmployeeRepository().setForUpdate();
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		partyEmployeeRepository().removeForUpdate();
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		if (BeanUtils.isEmpty(po.getPositions())) {
			return;
		}
		List<String> rids = new ArrayList<>(Arrays.asList(po.getPositions().split(",")));
		List<String> orids = new ArrayList<>(Arrays.asList(posIds.split(",")));

		rids.removeAll(orids);
		String posIDs = StringUtil.join(rids, ",");

		partyRel.deleteByMainAndSubPid(posIds, userId);

		po.setPositions(posIDs);
		update(po);

		for (String posId : orids) {
			PartyPositionPo posPo = partyPositionRepository().get(posId);
			if (BeanUtils.isEmpty(posPo) || StringUtil.isBlank(posPo.getRelRoles())) {
				continue;
			}
			removeRole(userId, posPo.getRelRoles());
		}
	}

	/**
	 * Clears the employee's org whatever org it held, then removes the given org's roles from the
	 * user; a missing employee stops before any change.
	 */
	public void removeOrgInfo(String userId, String orgId) {
		partyEmployeeRepository().setForUpdate();
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		partyEmployeeRepository().removeForUpdate();
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		po.setGroupID("");
		update(po);
		PartyOrgPo orgPo = partyOrgRepository().get(orgId);
		if (BeanUtils.isEmpty(orgPo) || StringUtil.isBlank(orgPo.getRoleIDs())) {
			return;
		}
		removeRole(userId, orgPo.getRoleIDs());
	}

	/**
	 * Removes membership in each non-empty group id; a missing employee is a no-op.
	 */
	public void removeGroup(String userId, String groups) {
		PartyEmployeePo po = partyEmployeeRepository().get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] groupIds = groups.split(",");
		for (String id : groupIds) {
			if (StringUtil.isEmpty(id)) {
				continue;
			}

			partyUserGroup.deleteByUGId(userId, id);
		}
	}

	/**
	 * Deprecated replace-all of attribute values for the domain's data: all existing values are
	 * deleted first, so an empty list leaves none.
	 */
	@Deprecated
	private void addAttr(List<PartyAttrValueVo> attrValueVoList) {
		PartyEmployeePo po = getData();
		partyAttrValueRepository().newInstance().deleteByEntityId(po.getId());
		if (BeanUtils.isEmpty(attrValueVoList)) {
			return;
		}
		PartyAttrValuePo attrValue = null;
		for (PartyAttrValueVo attrValueVo : attrValueVoList) {
			attrValue = new PartyAttrValuePo();
			attrValue.setPartyID(po.getId());
			attrValue.setAttrID(attrValueVo.getAttrId());
			attrValue.setValue(attrValueVo.getValue());
			partyAttrValue.create(attrValue);
		}
	}

	/**
	 * Replace-all: every attribute value of the employee is deleted, then one row is created per
	 * VO.
	 */
	private void addAttr(List<PartyAttrValueVo> attrValueVoList, PartyEmployeePo po) {
		partyAttrValue.deleteByEntityId(po.getId());
		if (BeanUtils.isEmpty(attrValueVoList)) {
			return;
		}
		PartyAttrValuePo attrValue = null;
		for (PartyAttrValueVo attrValueVo : attrValueVoList) {
			attrValue = new PartyAttrValuePo();
			attrValue.setPartyID(po.getId());
			attrValue.setAttrID(attrValueVo.getAttrId());
			attrValue.setValue(attrValueVo.getValue());
			partyAttrValue.create(attrValue);
		}
	}

	/**
	 * Deprecated replace-all of group memberships; the incoming objects get their user id
	 * overwritten before creation.
	 */
	@Deprecated
	private void addGroup(List<PartyUserGroupPo> userGroupPoList) {
		PartyEmployeePo po = getData();
		partyUserGroupRepository().newInstance().deleteByUserId(po.getId());
		if (BeanUtils.isEmpty(userGroupPoList)) {
			return;
		}
		for (PartyUserGroupPo userGroupPo : userGroupPoList) {
			userGroupPo.setUserId(po.getId());
			partyUserGroupRepository().newInstance(userGroupPo).create();
		}
	}

	/**
	 * Replace-all: the user's memberships are deleted, then each incoming object is stamped with
	 * the employee id and created.
	 */
	private void addGroup(List<PartyUserGroupPo> userGroupPoList, PartyEmployeePo po) {
		partyUserGroup.deleteByUserId(po.getId());
		if (BeanUtils.isEmpty(userGroupPoList)) {
			return;
		}
		for (PartyUserGroupPo userGroupPo : userGroupPoList) {
			userGroupPo.setUserId(po.getId());
			partyUserGroup.create(userGroupPo);
		}
	}

	/**
	 * An empty list returns at once, so existing positions and post relations stay as they were.
	 */
	@Deprecated
	private void assignPosition(List<PartyPositionVo> positionVoList) {
		if (BeanUtils.isEmpty(positionVoList)) {
			return;
		}
		PartyEmployeePo po = getData();
		assignUserPosRel(po.getId(), positionVoList);
	}

	/**
	 * An empty list returns at once and leaves positions and relations unchanged.
	 */
	private void assignPosition(List<PartyPositionVo> positionVoList, PartyEmployeePo po) {
		if (BeanUtils.isEmpty(positionVoList)) {
			return;
		}
		assignUserPosRel(po.getId(), positionVoList, po);
	}

	@Deprecated
	private void assignRole(List<PartyRoleVo> roleVoList) {
		assignUserRoleRel(roleVoList, true);
	}

	private void assignRole(List<PartyRoleVo> roleVoList, PartyEmployeePo po) {
		assignUserRoleRel(roleVoList, true, po);
	}

	/**
	 * A cascade create must carry a user; it shares the employee's id.
	 */
	private void createUser(PartyUserPo user, PartyEmployeePo po) {
		if (BeanUtils.isEmpty(user)) {
			throw new OrgException(
					I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.createUser.ex"));
		}

		user.setId(po.getId());
		partyUser.create(user);
	}

	@Deprecated
	private void updateUser(PartyUserPo user) {
		if (BeanUtils.isEmpty(user)) {
			throw new OrgException(
					I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.createUser.ex"));
		}

		user.setId(getId());
		partyUserRepository().newInstance(user).update();
	}

	private void updateUser(PartyUserPo user, PartyEmployeePo po) {
		if (BeanUtils.isEmpty(user)) {
			throw new OrgException(
					I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.createUser.ex"));
		}

		user.setId(po.getId());
		partyUser.update(user);
	}

	/**
	 * Deprecated form of the position sync below, writing the position list onto the domain's
	 * data.
	 */
	@Deprecated
	private void assignUserPosRel(String userId, List<PartyPositionVo> positionVoList) {
		StringBuilder posIds = new StringBuilder();
		for (PartyPositionVo positionVo : positionVoList) {
			if (positionVo.getIsMainPost()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE,
						PartyRelType.MAIN_POST);
			} else {
				partyRel.deleteByMSB(positionVo.getId(), userId, PartyRelType.MAIN_POST);
			}

			if (positionVo.getIsPrincipal()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE,
						PartyRelType.PRINCIPAL);
			} else {
				partyRel.deleteByMSB(positionVo.getId(), userId, PartyRelType.PRINCIPAL);
			}

			if (BeanUtils.isEmpty(partyPositionRepository().get(positionVo.getId()))) {
				continue;
			}
			posIds.append(positionVo.getId()).append(",");
		}

		if (posIds.length() > 1) {
			posIds.setLength(posIds.length() - 1);
		}

		addPosition(userId, posIds.toString());
	}

	/**
	 * For each position, main-post and principal relations are added or removed per the VO's
	 * flags, even when the position row is missing; only existing positions enter the id list. The
	 * trailing comma is trimmed, e.g. "p1,p2," becomes "p1,p2"; if none exist the string is empty
	 * and addPosition changes nothing.
	 */
	private void assignUserPosRel(String userId, List<PartyPositionVo> positionVoList, PartyEmployeePo po) {
		StringBuilder posIds = new StringBuilder();
		for (PartyPositionVo positionVo : positionVoList) {
			if (positionVo.getIsMainPost()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE,
						PartyRelType.MAIN_POST);
			} else {
				partyRel.deleteByMSB(positionVo.getId(), userId, PartyRelType.MAIN_POST);
			}

			if (positionVo.getIsPrincipal()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE,
						PartyRelType.PRINCIPAL);
			} else {
				partyRel.deleteByMSB(positionVo.getId(), userId, PartyRelType.PRINCIPAL);
			}

			if (BeanUtils.isEmpty(partyPositionRepository().get(positionVo.getId()))) {
				continue;
			}
			posIds.append(positionVo.getId()).append(",");
		}

		if (posIds.length() > 1) {
			posIds.setLength(posIds.length() - 1);
		}

		addPosition(userId, posIds.toString(), po);
	}

	/**
	 * Deprecated role sync on the domain's data, same rules as the overload below.
	 */
	@Deprecated
	private void assignUserRoleRel(List<PartyRoleVo> roleVoList, boolean isReSet) {
		PartyEmployeePo po = getData();
		String userId = po.getId();

		if (isReSet) {
			partyUserRoleRepository().newInstance().deleteByUserId(userId);
			partyRelRepository().newInstance().deleteByMSB(null, userId, PartyRelType.USER_ROLE);
		}

		if (BeanUtils.isEmpty(roleVoList)) {
			return;
		}

		for (PartyRoleVo roleVo : roleVoList) {
			String roleId = roleVo.getId();
			boolean canDelete = roleVo.isCanDelete();
			if (!canDelete) {
				continue;
			}
			saveUserRole(userId, roleId);
			savePartyRel(roleId, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
		}
	}

	/**
	 * With isReSet, all of the user's role rows and user-role relations are deleted first. Only
	 * VOs whose isCanDelete is true are then saved, so the others end up without a user-role row
	 * after the reset.
	 */
	private void assignUserRoleRel(List<PartyRoleVo> roleVoList, boolean isReSet, PartyEmployeePo po) {
		String userId = po.getId();

		if (isReSet) {
			partyUserRole.deleteByUserId(userId);
			partyRel.deleteByMSB(null, userId, PartyRelType.USER_ROLE);
		}

		if (BeanUtils.isEmpty(roleVoList)) {
			return;
		}

		for (PartyRoleVo roleVo : roleVoList) {
			String roleId = roleVo.getId();
			boolean canDelete = roleVo.isCanDelete();
			if (!canDelete) {
				continue;
			}
			saveUserRole(userId, roleId);
			savePartyRel(roleId, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
		}
	}

	/**
	 * Idempotent: returns when the user already has the role, otherwise creates a row with a new
	 * id.
	 */
	private void saveUserRole(String userId, String roleId) {
		PartyUserRolePo po = partyUserRoleRepository().getByUserIdAndRoleId(userId, roleId);
		if (BeanUtils.isNotEmpty(po)) {
			return;
		}

		po = new PartyUserRolePo();
		po.setId(UniqueIdUtil.getId());
		po.setUserID(userId);
		po.setRoleID(roleId);
		partyUserRole.create(po);
	}

	/**
	 * Idempotent on the (main id, sub id, relation type) triple: an existing relation is left as
	 * is.
	 */
	private void savePartyRel(String mainPid, PartyType mainType, String subPid, PartyType subType,
			PartyRelType biz) {
		PartyRelPo rel = partyRelRepository().getByMainIdSubIdBiz(mainPid, subPid, biz);
		if (BeanUtils.isNotEmpty(rel)) {
			return;
		}

		rel = PartyRelBuilder.build(mainPid, mainType, subPid, subType, biz);
		partyRel.create(rel);
	}

	/**
	 * Fills id, party type and path before insert. An empty parent id or "0" means a root;
	 * otherwise the parent employee and its entity must exist or OrgException is thrown. Path is
	 * the parent entity's path plus own id and a dot, e.g. parent "a1." and id "b2" give "a1.b2.",
	 * a root gives "b2.". The same object is returned.
	 */
	private PartyEmployeePo ensureDataIntegrityAtCreate(PartyEmployeePo po) {
		String path = "";

		String parentId = po.getParentId();
		if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
			PartyEmployeePo parentPo = partyEmployeeRepository().get(parentId);
			PartyEntityPo parentEntity = BeanUtils.isEmpty(parentPo) ? null : partyEntityRepository().get(parentPo.getId());
			if (BeanUtils.isEmpty(parentEntity)) {
				throw new OrgException(I18nUtil
						.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.ensureDataIntegrityAtCreate.ex"));
			}
			path = parentEntity.getPath();
		}

		String id = po.getId();
		if (StringUtil.isEmpty(id)) {
			id = UniqueIdUtil.getId();
			po.setId(id);
		}

		po.setPartyType(PartyType.EMPLOYEE.getValue());

		path = path + po.getId() + ".";
		po.setPath(path);
		return po;
	}

	/**
	 * Ids are comma-separated; the first missing employee or user throws OrgException, and
	 * employees earlier in the list stay disabled. Account and super flag are copied from the user
	 * row, and the account's limit records are deleted before the status is saved.
	 */
	public void disable(String ids) {
		String[] idArr = ids.split(",");
		PartyEmployeePo po = null;

		for (String id : idArr) {
			partyEmployeeRepository().setForUpdate();
			po = partyEmployeeRepository().get(id);
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			PartyUserPo userPo = partyUserRepository().get(po.getId());
			if (BeanUtils.isEmpty(userPo)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			po.setAccount(userPo.getAccount());
			// String concatenation turns the user's super flag into text; a null value becomes
			// "null".
			po.setIsSuper("" + userPo.getIsSuper());
			this.partyUserLimit.deleteByAccount(userPo.getAccount());
			po.setStatus(UserStatus.DISABLED.getValue());
			update(po);
		}
	}

	/**
	 * Same checks and steps as disable, but sets LOCKED and then writes a new limit record with
	 * the given mode and duration.
	 */
	public void lock(String ids, String lockMode, Integer time) {
		String[] idArr = ids.split(",");
		PartyEmployeePo po = null;

		for (String id : idArr) {
			partyEmployeeRepository().setForUpdate();
			po = partyEmployeeRepository().get(id);
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			PartyUserPo userPo = partyUserRepository().get(po.getId());
			if (BeanUtils.isEmpty(userPo)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			po.setAccount(userPo.getAccount());
			po.setIsSuper("" + userPo.getIsSuper());
			this.partyUserLimit.deleteByAccount(userPo.getAccount());
			po.setStatus(UserStatus.LOCKED.getValue());
			update(po);
			lock(po, lockMode, time);
		}
	}

	/**
	 * Lenient counterpart of lock: missing employees or users are skipped, limits deleted, status
	 * set active and the user's cache cleared.
	 */
	public void unlock(String ids) {
		String[] idArr = ids.split(",");
		PartyEmployeePo po = null;

		for (String id : idArr) {
			partyEmployeeRepository().setForUpdate();
			po = partyEmployeeRepository().get(id);
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			PartyUserPo userPo = partyUserRepository().get(po.getId());
			if (BeanUtils.isEmpty(userPo)) {
				continue;
			}
			po.setAccount(userPo.getAccount());
			po.setIsSuper("" + userPo.getIsSuper());
			this.partyUserLimit.deleteByAccount(userPo.getAccount());
			po.setStatus(UserStatus.ACTIVED.getValue());
			update(po);
			iCleanService.cleanUserCache(po.getId());
		}
	}

	/**
	 * Resolves each account to its user first, then the employee with the same id; either missing
	 * throws OrgException after earlier accounts were already locked.
	 */
	public void lockByAccount(String accounts, String lockMode, Integer time) {
		String[] accountArr = accounts.split(",");
		PartyEmployeePo po = null;
		PartyUserPo userPo = null;

		for (String account : accountArr) {
			userPo = partyUserRepository().getByAccount(account);
			if (BeanUtils.isEmpty(userPo)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			partyEmployeeRepository().setForUpdate();
			po = partyEmployeeRepository().get(userPo.getId());
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException(
						I18nUtil.getMessage("com.lc.ibps.org.party.domain.PartyEmployee.disable.ex"));
			}
			po.setAccount(userPo.getAccount());
			po.setIsSuper("" + userPo.getIsSuper());
			this.partyUserLimit.deleteByAccount(account);
			po.setStatus(UserStatus.LOCKED.getValue());
			update(po);
			lock(po, lockMode, time);
		}
	}

	/**
	 * Lenient: unknown accounts are skipped. It neither copies account fields onto the employee
	 * nor clears the user cache, unlike unlock.
	 */
	public void unlockByAccount(String accounts) {
		String[] accountArr = accounts.split(",");
		PartyEmployeePo po = null;
		PartyUserPo userPo = null;

		for (String account : accountArr) {
			userPo = partyUserRepository().getByAccount(account);
			if (BeanUtils.isEmpty(userPo)) {
				continue;
			}
			partyEmployeeRepository().setForUpdate();
			po = partyEmployeeRepository().get(userPo.getId());
			partyEmployeeRepository().removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			this.partyUserLimit.deleteByAccount(account);
			po.setStatus(UserStatus.ACTIVED.getValue());
			update(po);
		}
	}

	/**
	 * Lock time is now truncated to the minute and unlock time adds time minutes, e.g.
	 * 10:37:25.412 with 30 gives 10:37:00.000 and 11:07:00.000. A null time throws
	 * NullPointerException at intValue.
	 */
	private void lock(PartyEmployeePo po, String lockMode, Integer time) {
		PartyUserLimitPo limitPo = new PartyUserLimitPo();
		limitPo.setAccount(po.getAccount());
		limitPo.setLockMode(lockMode);
		Date currDate = new Date();
		currDate = DateUtil.setMilliseconds(currDate, 0);
		currDate = DateUtil.setSeconds(currDate, 0);
		limitPo.setLockTime(currDate);
		Date unlockTime = DateUtil.addMinutes(currDate, time.intValue());
		limitPo.setUnlockTime(unlockTime);
		this.partyUserLimit.save(limitPo);
	}

	/**
	 * Static, so the flag is shared by all callers on the same thread; an unset value reads as
	 * false.
	 */
	private static ThreadLocal<Boolean> ignore = new ThreadLocal<>();

	public static void setIgnore() {
		ignore.set(true);
	}

	public static boolean isIgnore() {
		return Optional.ofNullable(ignore.get()).orElse(false);
	}

	/**
	 * Removing the value keeps a pooled thread from carrying the flag into later work.
	 */
	public static void clearIgnore() {
		ignore.remove();
	}

	/**
	 * Copies employees into the target tenants. With a single tenant datasource it runs inline and
	 * all collected errors are thrown together as one BaseException; otherwise it is published as
	 * an event carrying the caller's access token.
	 */
	public void saveUserRelation(TenantUserRelationVo tenantUserRelationVo, List<PartyEmployeeVo> employees) {

		List<String> targetTenantIds = tenantUserRelationVo.getTargetTenantIds();
		if (TenantUtil.isTenantDatasourceSingle()) {
			String errorMessage = saveRelation(targetTenantIds, employees);
			if (StringUtil.isNotBlank(errorMessage)) {
				throw new BaseException(errorMessage);
			}
		} else {
			DisruptorModel<UserRelationVo> model = new DisruptorModel<>();
			Function<UserRelationVo, Void> execution = createFunction();
			model.setContext(LogUtil.getMDC());
			model.setExecution(execution);
			model.setExecutionInput(new UserRelationVo(ContextUtil.getCurrentAccessToken(), targetTenantIds, employees));
			disruptorEngine().publishEvent(model);
		}
	}

	/**
	 * Handler for the copy event: restores the access token on the handler thread, runs
	 * saveRelation and throws BaseException with the joined messages if any employee failed.
	 */
	private Function<UserRelationVo, Void> createFunction() {
		Function<UserRelationVo, Void> func = userRelationVo -> {
			ContextUtil.setCurrentAccessToken(userRelationVo.getToken());
			String errorMessage = saveRelation(userRelationVo.getTargetTenantIds(), userRelationVo.getEmployees());
			if (StringUtil.isNotBlank(errorMessage)) {
				throw new BaseException(errorMessage);
			}
			return null;
		};

		return func;
	}

	/**
	 * Carrier for the copy event: access token, target tenant ids and the employees to copy.
	 */
	public static class UserRelationVo {
		String token;
		List<String> targetTenantIds;
		List<PartyEmployeeVo> employees;

		public UserRelationVo() {

		}

		public UserRelationVo(String token, List<String> targetTenantIds, List<PartyEmployeeVo> employees) {
			this.token = token;
			this.targetTenantIds = targetTenantIds;
			this.employees = employees;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public List<String> getTargetTenantIds() {
			return targetTenantIds;
		}

		public void setTargetTenantIds(List<String> targetTenantIds) {
			this.targetTenantIds = targetTenantIds;
		}

		public List<PartyEmployeeVo> getEmployees() {
			return employees;
		}

		public void setEmployees(List<PartyEmployeeVo> employees) {
			this.employees = employees;
		}
	}

	/**
	 * For each target tenant, forces the tenant object, switches to its datasource when one
	 * resolves, sets the tenant relation flag so create saves a GUEST relation, and sets ignore so
	 * no unique record is written. Per-employee failures are gathered into the returned message,
	 * each followed by ";"; a tenant-level failure is rethrown. The finally block resets all four
	 * settings before the next tenant.
	 */
	private String saveRelation(List<String> targetTenantIds, List<PartyEmployeeVo> employees) {
		StringBuilder errorMessage = new StringBuilder();
		for (String targetTenantId : targetTenantIds) {
			try {
				Map<String, Object> tenantMap = TenantQueryUtil.get(targetTenantId);
				// A tenant with no record is reported with the name "uknow" in messages.
				String tenantName = BeanUtils.isEmpty(tenantMap) ? "uknow" : tenantMap.get("name").toString();
				TenantContext.forceTenantObject(TenantQueryUtil.get(targetTenantId));
				String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(targetTenantId, TenantUtil.getProviderId());
				if (StringUtil.isNotBlank(dsAlias)) {
					DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
				}
				TenantContext.setTenantRelation(true);
				setIgnore();
				for (PartyEmployeeVo employee : employees) {
					try {
						PartyEmployeePo tmpPo = partyEmployeeRepository()
								.get(employee.getPartyEmployeePo().getId());
						// An active employee with the same id already in the target tenant is
						// reported and skipped; a deleted one has its entity, user and employee
						// rows removed outright so the copy can be recreated.
						if (BeanUtils.isNotEmpty(tmpPo)
								&& !UserStatus.DELETED.getValue().equalsIgnoreCase(tmpPo.getStatus())) {

							errorMessage.append(I18nUtil.getMessage(
									"com.lc.ibps.org.party.domain.PartyEmployee.saveRelation.ex", tenantName,
									employee.getPartyEmployeePo().getName()));
							continue;
						} else if (BeanUtils.isNotEmpty(tmpPo)
								&& UserStatus.DELETED.getValue().equalsIgnoreCase(tmpPo.getStatus())) {
							partyEntity.delete(tmpPo.getId());
							partyUser.delete(tmpPo.getId());
							delete(tmpPo.getId());
						}

						// Both employee and user are stamped with the target tenant before the
						// cascade create, which also gives the employee a new id.
						employee.getPartyEmployeePo().setTenantId(targetTenantId);
						employee.getUser().setTenantId(targetTenantId);
						createByCascade(employee, employee.getPartyEmployeePo());
					} catch (Exception e) {
						errorMessage.append(e.getMessage()).append(";");
					}

				}
			} catch (Exception e) {
				throw new BaseException(e);
			} finally {
				DbContextHolder.clearDataSource();// 切回默认库
				TenantContext.clearForceTenantObject();// 去除租户上下文中的租户信息
				TenantContext.clearTenantRelation();// 清除租户关联属性
				clearIgnore();// 清除忽略标识
			}
		}
		return errorMessage.toString();
	}

	/**
	 * Besides the base cache entry, also asks the Resources domain to evict by key prefix.
	 */
	@Override
	public void evict(String pk) {
		super.evict(pk);

		resources.evictByKeyPrefix();
	}

}
