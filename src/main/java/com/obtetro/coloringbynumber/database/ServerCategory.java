package com.obtetro.coloringbynumber.database;

/**
 * A template category of the legacy API (TemplateMainFragment.bindTemplateFragment takes a list).
 */
public class ServerCategory {
}
