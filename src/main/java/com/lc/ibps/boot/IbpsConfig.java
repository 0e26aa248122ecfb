/*
 * Builds the persistence and logging beans: a fixed H2 source wrapped in a routing data source, a
 * MyBatis session template over that routing source, and two logging beans created by hand. Spring
 * passes the Environment into dataSource, and passes the resulting DataSource into
 * sqlSessionTemplate.
 */
package com.lc.ibps.boot;

import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;
import com.lc.ibps.common.bootstrap.LogInitialzation;
import com.lc.ibps.common.log.disruptor.engine.LogEngine;

import java.io.IOException;
import java.util.HashMap;

import javax.sql.DataSource;

import org.apache.ibatis.type.JdbcType;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Spring配置：组件扫描、配置文件、H2数据源（启动时执行schema.sql，按DbContextHolder路由）、MyBatis，以及无注解的日志队列类
 */
@Configuration
@ComponentScan("com.lc.ibps")
@PropertySource("classpath:application.properties")
public class IbpsConfig {

	@Bean
	public DataSource dataSource(Environment env) {
		// Connection settings come from jdbc.url, jdbc.username and jdbc.password;
		// SimpleDriverDataSource opens a new connection for each request, with no pooling.
		SimpleDriverDataSource defaultDataSource = new SimpleDriverDataSource(new org.h2.Driver(), env.getProperty("jdbc.url"),
				env.getProperty("jdbc.username"), env.getProperty("jdbc.password"));
		// schema.sql runs against the plain H2 source each time this bean is created, before
		// routing is set up; a failing statement throws and aborts context refresh.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("schema.sql")), defaultDataSource);
		DynamicDataSource dataSource = new DynamicDataSource();
		dataSource.setDefaultTargetDataSource(defaultDataSource);
		// An empty target map is set here, so the default source is the only one present at
		// startup.
		dataSource.setTargetDataSources(new HashMap<Object, Object>());
		return dataSource;
	}

	@Bean
	public SqlSessionTemplate sqlSessionTemplate(DataSource dataSource) throws Exception {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		// The ** pattern picks up entity packages at any depth under com.lc.ibps for short type
		// aliases.
		factory.setTypeAliasesPackage("com.lc.ibps.**.persistence.entity");
		factory.setMapperLocations(mappers());
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Underscore columns such as parent_id map to camelCase properties such as parentId, and
		// null parameters are bound as JdbcType.NULL.
		configuration.setMapUnderscoreToCamelCase(true);
		configuration.setJdbcTypeForNull(JdbcType.NULL);
		factory.setConfiguration(configuration);
		// getObject builds the SqlSessionFactory right away, so an error in mapper XML fails
		// context refresh.
		return new SqlSessionTemplate(factory.getObject());
	}

	@Bean
	public LogEngine logEngine() {
		return new LogEngine();
	}

	@Bean
	public LogInitialzation logInitialzation() {
		return new LogInitialzation();
	}

	private static org.springframework.core.io.Resource[] mappers() throws IOException {
		// classpath*: searches every classpath root, including jars. Only files directly inside a
		// mapper folder match, not files in its subfolders.
		return new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/*.xml");
	}
}
