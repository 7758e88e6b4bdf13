/*
 * Navigation route that carries an autoStart flag and a Bundle.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import com.velvera.common.ui.navigation.Route

class QuizMatchUpQuestion(val autoStart: Boolean, val bundle: Bundle) : Route()
