package com.galravio.app_module_link;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.ARouterUtils;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J7: a gated module's route passes only once its flag is set; other modules always pass. */
@RunWith(AppTestRunner.class)
public class CheckModulePermissionsTest {

  private String gate(String path) {
    String[] answer = {"none"};
    new CheckModulePermissions().process(new Postcard(path, null), new InterceptorCallback() {
      @Override public void onContinue(Postcard postcard) { answer[0] = "continue"; }
      @Override public void onInterrupt(Throwable exception) { answer[0] = "interrupt"; }
    });
    return answer[0];
  }

  @Test
  public void gatedModuleNeedsItsFlagOthersPass() {
    BaseApp.AppSp.edit().clear().commit();
    assertEquals("interrupt", gate("/module_video/PlayVideoActivity"));
    assertEquals("continue", gate("/module_mine/OnlyListActivity"));
    GalraVioLib.initAppModule(ARouterUtils.getInstance().Module_Video);
    assertEquals("continue", gate("/module_video/PlayVideoActivity"));
    assertEquals("interrupt", gate("/module_fact/FactMsgActivity"));
  }
}
