/*
 * Supplies Robolectric's build-system properties from the class-path file named by CONFIG, so
 * tests run with this runner use the resources and manifest that file points to.
 */
package com.caltanix.mosdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Like RobolectricTestRunner, but against app B's resource APK + manifest. */
public class AppBRunner extends RobolectricTestRunner {
  static final String CONFIG = "/mosdk/appB/test_config.properties";

  public AppBRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected Properties getBuildSystemApiProperties() {
    Properties p = new Properties();
    try (InputStream in = AppBRunner.class.getResourceAsStream(CONFIG)) {
      // A missing file fails at once and names the path, instead of yielding empty properties.
      if (in == null) throw new IllegalStateException(CONFIG + " not on the test class path");
      p.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return p;
  }
}
