/*
 * Supplies the SDK with an access token by returning whatever token the application's session
 * manager currently holds.
 */
package app.auth;

import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.norlenex.nubo.application.M2Application;

public class AuthTokenProvider implements AccessTokenProvider
{

   @Override
   public String getAccessToken()
   {
      return M2Application.getSessionManager().getAccessToken();
   }
}
