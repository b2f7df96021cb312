/*
 * Hands out the AE service implementations through static getters, one per service interface. Each
 * call constructs a fresh implementation, so nothing is cached or shared between callers. Any
 * state an implementation holds, such as the AuthorizationHelper inside UserAutzServiceImpl,
 * belongs to that one instance.
 */
package com.valronor.clinics.api.ae;

import com.valronor.clinics.api.ae.autz.UserAutzService;
import com.valronor.clinics.api.ae.autz.impl.UserAutzServiceImpl;
import com.valronor.clinics.api.ae.feedback.FeedbackService;
import com.valronor.clinics.api.ae.feedback.impl.FeedbackServiceImpl;
import com.valronor.clinics.api.ae.forgotpassword.ForgotPasswordService;
import com.valronor.clinics.api.ae.forgotpassword.impl.ForgotPasswordServiceImpl;
import com.valronor.clinics.api.ae.ip.IpAuthService;
import com.valronor.clinics.api.ae.ip.IpAutzService;
import com.valronor.clinics.api.ae.ip.UsageTrackingService;
import com.valronor.clinics.api.ae.ip.impl.IpAuthServiceImpl;
import com.valronor.clinics.api.ae.ip.impl.IpAutzServiceImpl;
import com.valronor.clinics.api.ae.ip.impl.UsageTrackingServiceImpl;
import com.valronor.clinics.api.ae.login.LoginService;
import com.valronor.clinics.api.ae.login.impl.LoginServiceImpl;
import com.valronor.clinics.api.ae.partnerlist.PartnerListService;
import com.valronor.clinics.api.ae.partnerlist.impl.PartnerListServiceImpl;

/**
 * Declared abstract so it is not instantiated directly; it has only static members.
 */
public abstract class AEServiceFactory {
    /**
     * Callers that want to reuse a service must keep the returned reference themselves, since a
     * second call gives a new object.
     */
    public static FeedbackService getFeedbackService() {
        return new FeedbackServiceImpl();
    }

    public static ForgotPasswordService getForgotPasswordService() {
        return new ForgotPasswordServiceImpl();
    }

    public static IpAuthService getIpAuthService() {
        return new IpAuthServiceImpl();
    }

    public static IpAutzService getIpAutzService() {
        return new IpAutzServiceImpl();
    }

    public static LoginService getLoginService() {
        return new LoginServiceImpl();
    }

    public static PartnerListService getPartnerListService() {
        return new PartnerListServiceImpl();
    }

    public static UsageTrackingService getUsageTrackingService() {
        return new UsageTrackingServiceImpl();
    }

    /**
     * Returns the service whose journal-authorization calls strip hyphens from ISSNs and forward
     * the results to AuthorizationHelper.
     */
    public static UserAutzService getUserAutzService() {
        return new UserAutzServiceImpl();
    }
}
