package com.ixletia.supplier.ui.login;

import static org.junit.Assert.assertEquals;

import com.ixletia.supplier.TestSupport;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void staffSignInReachesMainScreen() {
        MainActivity main = TestSupport.signInAsAdmin();
        assertEquals("0001", UserConstants.USER_INFO.getYhbh());
        TestSupport.openMenu(main, com.ixletia.supplier.R.id.basis, "类别设置");
        assertEquals("ProCateFragment", TestSupport.top(main).getClass().getSimpleName());
    }
}
