package com.lanladex.loader2.service;

import java.io.File;

/**
 * Where the application is installed and keeps its data, and its named properties.
 */
public interface IApplicationInfo {

    File getBasePath();

    File getRoamingPath();

    /**
     * @return the property, such as "mount" or "package"; null when unset
     */
    String getProperty(String name);
}
