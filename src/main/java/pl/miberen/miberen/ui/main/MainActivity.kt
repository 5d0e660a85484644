package pl.miberen.miberen.ui.main

import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher screen. Only its type is declared here, for the helpers that find it from a
 * context (Context.getActivity, AppDownloader); step 5 writes the screen itself.
 */
class MainActivity : AppCompatActivity()
