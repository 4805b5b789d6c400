package com.obtetro.coloringbynumber.component;

/**
 * What a rewarded video in the editor pays for: a template, the watermark, or a hint (top button,
 * pop-up, left button).
 */
public enum RewardCategory {
    NONE,
    TEMPLATE,
    WATER_MARK,
    EDIT_COLOR_HINT_TOP,
    EDIT_COLOR_HINT_POPUP,
    EDIT_COLOR_HINT_LEFT
}
