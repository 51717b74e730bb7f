/*
 * Marks reward ads so WdWrapper can destroy them as one group.
 */
package com.tendcloud.wd.ad;

public abstract class RewardWrapper extends AdWrapper {
}
