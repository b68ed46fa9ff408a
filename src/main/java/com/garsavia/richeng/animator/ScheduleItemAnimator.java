/*
 * Item animator that keeps DefaultItemAnimator's behaviour unchanged.
 */
package com.garsavia.richeng.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ScheduleItemAnimator extends DefaultItemAnimator {
}
