package com.my.app.fragment.login.mainLogin

import androidx.lifecycle.ViewModel

/**
 * Scoped to MainLoginFragment and shared with its child login pages, which take it from the parent
 * (see RecoverAccountFragment). It holds no state of its own yet.
 */
class MainLoginViewModel : ViewModel()
