package com.velvera.android.quizhub

import com.velvera.common.ui.navigation.Route

class QuizRoom : Route()
