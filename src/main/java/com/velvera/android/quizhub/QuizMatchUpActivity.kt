package com.velvera.android.quizhub

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A quiz match-up on its own screen: QuizMatchUpFlowHostFragment with this screen's extras (QuizMatchUpArgs). */
class QuizMatchUpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, QuizMatchUpFlowHostFragment().apply { arguments = intent.extras ?: Bundle() })
                .commit()
        }
    }
}
