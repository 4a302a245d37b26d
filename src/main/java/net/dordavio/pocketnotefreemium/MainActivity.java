package net.dordavio.pocketnotefreemium;

import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
}
