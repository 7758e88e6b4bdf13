package com.velvera.android.quizhub

import android.os.Bundle
import com.velvera.common.ui.navigation.Route

/** A quiz room, with its arguments (QuizGameRoomArgs); without them, a new room. */
class QuizRoom(val bundle: Bundle = Bundle()) : Route()
