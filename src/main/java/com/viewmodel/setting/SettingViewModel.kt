package com.viewmodel.setting

import androidx.lifecycle.ViewModel

/**
 * View model of the settings page; the page does its work itself and uses none of its members.
 */
class SettingViewModel : ViewModel()
