package godw.allp.aper;

import a.b.h.a.n;

import android.os.Bundle;

public class HomeActivity extends n {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
