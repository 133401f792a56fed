/*
 * Checks that the Application named in the manifest did its start-up work under the project's
 * Robolectric runner. Both shared preferences exist, and the base URL and an API path built from
 * it come from the base_url string resource. ARouter's route tables load, every listed module's
 * permission flag and the broadcast flag are on, and the FileProvider authority given to
 * PlatformConfig for QQ resolves to a provider the app declares.
 */
package com.cyletra.xhrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.umeng.socialize.PlatformConfig;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J1: the App named in the manifest starts the app's parts. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

  @Test
  public void appFromManifestSetsPreferencesBaseUrlRoutesAndModules() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    assertNotNull(BaseApp.userSP);
    assertNotNull(BaseApp.AppSp);
    String setting = RuntimeEnvironment.getApplication().getString(R.string.base_url);
    assertEquals(setting, BaseApp.baseUrl);
    // The share prefix is the base URL plus a fixed path: a base of "B" gives
    // "B/api/app/source/path".
    assertEquals(setting + "/api/app/source/path", Api.Get_SharePrefix);
    // ARouter's route tables are found on the class path
    assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
    for (String module : new String[] {"Comment", "Douyin", "Event", "Fact", "Live", "Login", "News",
        "Shop", "Video", "Pae_Number", "Net_Ask_Politics"}) {
      // The module name is the failure message, and the default of false makes a missing
      // Module_<name>_Permission key fail as well.
      assertTrue(module, BaseApp.AppSp.getBoolean("Module_" + module + "_Permission", false));
    }
    assertTrue(BaseApp.AppSp.getBoolean("Module_Broadcast", false));
    // QQ sharing is handed the FileProvider the manifest declares
    Field provider = PlatformConfig.class.getDeclaredField("qqFileProvider");
    provider.setAccessible(true);
    assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveContentProvider((String) provider.get(null), 0));
  }
}
