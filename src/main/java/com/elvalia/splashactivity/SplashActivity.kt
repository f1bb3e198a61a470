package com.elvalia.splashactivity

/**
 * The app's launcher: the splash screen, which opens [MainActivity] when it ends.
 */
class SplashActivity : PhotoLibSplashActivity() {
    /**
     * Any activity class may be returned here; the test host also uses MainActivity.
     */
    override fun getMainActivityClass(): Class<*> = MainActivity::class.java
}
