package com.elvalia.splashactivity

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity that the splash opens; the app's home screen is not part of this code.
 */
class MainActivity : AppCompatActivity()
