/*
 * Serializable holder for one page of TemplateInfo entries, plus a hasNext flag and an endCursor
 * string.
 */
package com.obtetro.coloringbynumber.download;

import com.obtetro.coloringbynumber.database.TemplateInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseInfo implements Serializable {

    public boolean hasNext;
    public String endCursor;
    public ArrayList<TemplateInfo> page;



}
