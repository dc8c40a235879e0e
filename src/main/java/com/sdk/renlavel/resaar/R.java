package com.sdk.renlavel.resaar;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int n_moi_notification_icon = 2131165384;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689507;
        public static final int default_web_client_id = 2131689550;
        public static final int facebook_app_id = 2131689551;
        public static final int fb_login_protocol_scheme = 2131689555;
        public static final int firebase_database_url = 2131689557;
        public static final int gcm_defaultSenderId = 2131689559;
        public static final int google_api_key = 2131689560;
        public static final int google_app_id = 2131689561;
        public static final int google_crash_reporting_api_key = 2131689562;
        public static final int google_storage_bucket = 2131689563;
        public static final int project_id = 2131689587;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config_renlavel = 2131886085;
    }
}
