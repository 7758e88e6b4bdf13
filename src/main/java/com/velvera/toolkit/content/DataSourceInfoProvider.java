package com.velvera.toolkit.content;

/**
 * Implemented by content that can report which data source it came from.
 */
public interface DataSourceInfoProvider {
    /**
     * @return returns the datasource of the content
     */
    String getDataSource();
}
