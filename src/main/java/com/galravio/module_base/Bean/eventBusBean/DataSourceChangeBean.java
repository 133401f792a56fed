package com.galravio.module_base.Bean.eventBusBean;

/**
 * 数据源变化: 收到后各页面重新加载数据
 */
public class DataSourceChangeBean {
}
