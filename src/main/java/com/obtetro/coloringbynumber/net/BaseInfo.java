/*
 * Serializable container of a TemplateInfo list, a hasNext flag and an endCursor string.
 */
package com.obtetro.coloringbynumber.net;

import com.obtetro.coloringbynumber.database.TemplateInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseInfo implements Serializable {
    public ArrayList<TemplateInfo> page;
    public boolean hasNext;
    public String endCursor;
}
