package com.blizzard.tool.base.viewmodel

import androidx.lifecycle.ViewModel

/** The base of the program's view models. */
abstract class AbstractViewModel : ViewModel()
