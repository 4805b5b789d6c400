package com.obtetro.coloringbynumber.database;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the legacy template API; an empty content means no more items.
 */
public class PagesBean<T> {

    public List<T> content = new ArrayList<>();
}
