/*
 * Keeps a tree of application resources in which each record's path is its ancestors' ids joined
 * by dots and ending in its own id. Create and update work out the path from the parent, loaded
 * through the repository, before handing over to the base class. importRes unmarshals XML and
 * walks it depth first, matching existing records by system id and alias. move and deleteById
 * rewrite the paths and parent ids of descendants through updatePath. The DAOs and the repository
 * are looked up in the application context on first use and then kept in fields.
 */
package com.lc.ibps.org.app.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.app.persistence.dao.AppresDao;
import com.lc.ibps.org.app.persistence.dao.AppresQueryDao;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.persistence.vo.AppresXml;
import com.lc.ibps.org.app.repository.AppresRepository;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Service;

/**
 * 应用资源领域对象
 *
 */
@Service
public class Appres extends AbstractDomain<String, AppresPo> {

	private AppresDao appresDao;
	private AppresQueryDao appresQueryDao;
	private AppresRepository appresRepository;
	/*
	 * 延迟获取Dao，用一个方法替换注入。
	 */
	private AppresDao appresDao(){
		// Each lookup happens once; later calls return the cached bean.
		if(appresDao == null){
			appresDao = AppUtil.getBean(AppresDao.class);
		}
		return appresDao;
	}
	private AppresQueryDao appresQueryDao(){
		if(appresQueryDao == null){
			appresQueryDao = AppUtil.getBean(AppresQueryDao.class);
		}
		return appresQueryDao;
	}
	private AppresRepository appresRepository(){
		if(appresRepository == null){
			appresRepository = AppUtil.getBean(AppresRepository.class);
		}
		return appresRepository;
	}

	@Override
	protected void init() {
	}

	@Override
	protected IQueryDao<String, AppresPo> getInternalQueryDao() {
		return appresQueryDao();
	}

	@Override
	protected IDao<String, AppresPo> getInternalDao() {
		return appresDao();
	}

	@Override
	public String getInternalCacheName() {
		// Cache name under which the base class stores these records.
		return "ibps.res";
	}

	@Override
	@Deprecated
	public void create() {
		//设置path，判断是否存在父子关系，将得到的数据放到po中
		setPath();
		// The path must be set before the base class persists the data, or the stored row would
		// carry no path.
		super.create();
	}

	@Override
	public void create(AppresPo appresPo) {
		//设置path，判断是否存在父子关系
		setPath(appresPo);
		super.create(appresPo);
	}

	@Override
	@Deprecated
	protected void updateInternal() {
		setPath();
		super.updateInternal();
	}

	@Override
	protected void updateInternal(AppresPo appresPo) {
		setPath(appresPo);
		super.updateInternal(appresPo);
	}

	public void importRes(String xmlData,String subSysId, String pid, boolean cover) throws UnsupportedEncodingException, JAXBException {
		AppresXml resXml = JAXBUtil.unmarshall(xmlData, AppresXml.class);
		if(BeanUtils.isNotEmpty(resXml)){
			createResource(resXml,subSysId, pid, cover);
		}
	}

	/**
	 * 设置path
	 * 判断父子关系。
	 */
	@Deprecated
	private void setPath() {
		AppresPo appres = getData();
		if(BeanUtils.isEmpty(getId())){
			appres.setId(UniqueIdUtil.getId());
		}
		String pid = appres.getParentId();
		AppresPo pappres = appresRepository().get(pid);
		if(BeanUtils.isEmpty(pappres)){
			appres.setPath(getId());
		}else{
			appres.setPath(pappres.getPath()+"."+ getId());
		}
	}
	/**
	 * 设置path
	 * 判断父子关系。
	 */
	private void setPath(AppresPo appresPo) {
		if(BeanUtils.isEmpty(appresPo.getId())){
			appresPo.setId(UniqueIdUtil.getId());
		}
		// For example, a parent with path "a.b" and a new id "c" give "a.b.c"; with no parent
		// found, the path is just "c".
		String pid = appresPo.getParentId();
		AppresPo pappres = appresRepository().get(pid);
		if(BeanUtils.isEmpty(pappres)){
			appresPo.setPath(appresPo.getId());
		}else{
			appresPo.setPath(pappres.getPath()+"."+ appresPo.getId());
		}
	}

	/**
	 * 生成应用资源
	 * @param resXml	要转换成资源的对象
	 * @param pid		要挂载到的父资源id
	 * @param cover		是否覆盖
	 */
	private void createResource(AppresXml resXml,String subSysId, String pid, boolean cover) {
		// A node without an alias creates no record; its children are attached directly to pid.
		if(StringUtil.isEmpty(resXml.getAlias())){
			createSubResource(resXml.getAppres(), subSysId, pid, cover);
			return;
		}
		//查询该表时当前事务会锁表
		appresRepository().setForUpdate();
		AppresPo po = appresRepository().findBySystemIdAlias(subSysId, resXml.getAlias());

		// The lock flag is cleared straight after the alias lookup, so the repository reads that
		// follow are ordinary reads.
		appresRepository().removeForUpdate();

		if(BeanUtils.isEmpty(po)){
			po = new AppresPo();
			// The id is assigned before setResValues because the path is built from it.
			po.setId(UniqueIdUtil.getId());
			setResValues(resXml, subSysId, pid, po);
			//创建资源
			this.create(po);
		}else{
			// If the alias exists and cover is false, the record is left as it is, but its
			// children are still imported under it.
			if(cover){
				setResValues(resXml, subSysId, pid, po);
				this.update(po);
			}
		}
		// Children always hang under this node's id, whether it was created, overwritten or kept.
		createSubResource(resXml.getAppres(), subSysId, po.getId(), cover);
	}

	/**
	 * 设置资源数据
	 * @param resXml
	 * @param po
	 */
	private void setResValues(AppresXml resXml, String subSysId, String pid, AppresPo po){
		po.setAlias(resXml.getAlias());
		po.setDefaultUrl(resXml.getDefaultUrl());
		po.setDesc(resXml.getDesc());
		po.setDisplayInMenu(resXml.getDisplayInMenu());
		po.setIcon(resXml.getIcon());
		po.setIconBgColor(resXml.getIconBgColor());
		po.setIconFontColor(resXml.getIconFontColor());
		po.setIconType(resXml.getIconType());
		po.setIsFolder(resXml.getIsFolder());
		po.setIsOpen(resXml.getIsOpen());
		po.setName(resXml.getName());
		po.setSn(resXml.getSn());
		po.setSystemId(subSysId);
		AppresPo aPo = appresRepository().get(pid);
		// An unknown parent makes the resource a root: parent id "0" and a path equal to its own
		// id.
		if(BeanUtils.isEmpty(aPo)){
			po.setParentId("0");
			po.setPath(po.getId());
		}else{
			po.setParentId(pid);
			po.setPath(aPo.getPath()+"."+po.getId());
		}
		// The repository field is already filled by the appresRepository() call above. On an sn
		// clash, the node takes the largest sn under its parent plus one, so a maximum of 5 gives
		// 6.
		if(appresRepository.isSnExists(po) > 0){
			Integer maxSn = appresRepository.getMaxSn("app",po.getParentId());
			po.setSn(maxSn+1);
		}
	}

	/**
	 * 创建子资源
	 * @param subXmlList
	 * @param pid
	 * @param cover
	 */
	private void createSubResource(List<AppresXml> subXmlList,String subSysId, String pid,boolean cover){
		if(BeanUtils.isEmpty(subXmlList)){
			return;
		}
		for (AppresXml subXml : subXmlList) {
			createResource(subXml, subSysId, pid, cover);
		}
	}

	public void saveSort(String[] ids) {
		// sn is the 1-based position in the array, so ["x","y"] gives x sn 1 and y sn 2; an empty
		// array updates nothing.
		for(int i = 0;i<ids.length;i++){
			String id = ids[i];
			int sn = i + 1;
			this.update("updateSn", id, b().a("id", id).a("sn", sn).p());
		}
	}

	@Deprecated
	public void move(String targetId){
		AppresPo appresPo = getData();
		AppresPo targetPo = appresRepository().get(targetId);
		// Target "0" stands for the root level.
		if("0".equals(targetId)){
			appresPo.setParentId(targetId);
			appresPo.setPath(appresPo.getId());
		}else{
			appresPo.setParentId(targetPo.getId());
			if(StringUtil.isNotEmpty(targetPo.getPath())){
				appresPo.setPath(targetPo.getPath()+"."+appresPo.getId());
			}else{
				appresPo.setPath(appresPo.getId());
			}
		}
		//更新当前资源
		setData(appresPo);
		update();
		updatePath(appresPo.getId(), targetPo, false);
	}

	public void move(String targetId,AppresPo appresPo) {
		// Target "0" puts the node at the root; any other target prefixes its path. In both cases
		// a clashing sn is moved past the largest sn under the target.
		AppresPo targetPo = appresRepository().get(targetId);
		if("0".equals(targetId)){
			appresPo.setParentId(targetId);
			appresPo.setPath(appresPo.getId());
			if(appresRepository.isSnExists(appresPo) > 0){
				Integer maxSn = appresRepository.getMaxSn("app",targetId);
				appresPo.setSn(maxSn+1);
			}
		}else{
			appresPo.setParentId(targetPo.getId());
			if(StringUtil.isNotEmpty(targetPo.getPath())){
				appresPo.setPath(targetPo.getPath()+"."+appresPo.getId());
			}else{
				appresPo.setPath(appresPo.getId());
			}
			if(appresRepository.isSnExists(appresPo) > 0){
				Integer maxSn = appresRepository.getMaxSn("app",targetId);
				appresPo.setSn(maxSn+1);
			}
		}
		//更新当前资源
		update(appresPo);
		// After the node itself is saved, its descendants are re-prefixed with its new path.
		updatePath(appresPo.getId(), targetPo,false);
	}

	public void deleteById(String id,boolean cascade) {
		if(StringUtil.isEmpty(id)){
			return;
		}
		//删除子资源
		if(cascade){
			// Cascade deletes each record the repository returns for this id's path, one by one.
			List<AppresPo> list = appresRepository().findByPath(id);
			for (AppresPo appresPo : list) {
				this.delete(appresPo.getId());
			}
		}else{
			AppresPo po = appresRepository().get(id);
			// Without cascade, the children are first lifted onto the deleted node's parent and
			// only then is the node removed.
			AppresPo targetPo = appresRepository().get(po.getParentId());
			updatePath(id,targetPo,true);
			this.delete(id);
		}
	}

	/**
	 * 根据资源的变化（移动、删除）来变化子资源的路径
	 * @param id			变化的资源id
	 * @param targetPo		目标父资源
	 * @param deleteFlag	是否为删除
	 */
	private void updatePath(String id, AppresPo targetPo,boolean deleteFlag){
		// Defaults describe the root: parent "0" and an empty prefix.
		String parentId = "0";
		String parentPath = "";
		if(deleteFlag){
			if(BeanUtils.isNotEmpty(targetPo)){
				parentPath = targetPo.getPath()+".";
				parentId = targetPo.getId();
			}
		}else{
			// On a move, direct children keep this node as their parent, so only the prefix
			// changes.
			parentId = id;
			if(BeanUtils.isNotEmpty(targetPo)){
				parentPath = targetPo.getPath() + "."+ id + ".";
			}else{
				parentPath = id + ".";
			}
		}

		appresRepository().setForUpdate();
		List<AppresPo> subPoList = appresRepository().findByPath(id);
		appresRepository().removeForUpdate();
		for (AppresPo subPo : subPoList) {
			String path = subPo.getPath();
			// Pattern.quote makes the id match literally. On delete with parent path "r", a child
			// path "r.x.c" splits on "x." into "r." and "c" and becomes "r.c". On a move under "t"
			// it becomes "t.x.c".
			String[] pathStr = path.split(Pattern.quote(id + "."));
			// Only paths that split into exactly two pieces are rewritten, which skips the node's
			// own path, since it has no trailing dot after the id.
			if(pathStr.length == 2){
				if(id.equals(subPo.getParentId())){
					subPo.setParentId(parentId);
				}
				subPo.setPath(parentPath + pathStr[1]);
				super.update(subPo);
			}
		}
	}

}
