package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base screen.
 */
public class CompatActivity extends AppCompatActivity {
}
