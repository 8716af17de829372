/*
 * Declares no members and inherits all its behaviour from BaseCreateActivity unchanged.
 */
package com.calnelio.fanyi.one;

import com.calnelio.fanyi.base.BaseCreateActivity;

public class CreateCheckActivity extends BaseCreateActivity {
}
