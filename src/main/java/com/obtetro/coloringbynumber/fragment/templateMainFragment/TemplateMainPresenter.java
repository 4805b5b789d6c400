/*
 * Presenter typed on Object that creates a TemplateMainState when constructed, which settles the
 * stored time zone and channel.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.base.BasePresenter;

public class TemplateMainPresenter extends BasePresenter<Object> {
    private TemplateMainState state = new TemplateMainState();

    TemplateMainPresenter() {
    }

    public void refresh() {

    }
}
