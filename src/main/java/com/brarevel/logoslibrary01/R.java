package com.brarevel.logoslibrary01;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int GMail_announcements=0x7f05000a;
        public static final int GMail_announcements_values=0x7f05000b;
        public static final int caller_id_array_name=0x7f05000c;
        public static final int caller_id_array_values=0x7f05000d;
        public static final int delay=0x7f050002;
        public static final int delay_values=0x7f050003;
        public static final int gmail_array_name=0x7f05000e;
        public static final int gmail_array_values=0x7f05000f;
        public static final int number_announcements=0x7f050006;
        public static final int number_announcements_values=0x7f050007;
        public static final int number_sms_announcements=0x7f050008;
        public static final int number_sms_announcements_values=0x7f050009;
        public static final int sms_array_name=0x7f050010;
        public static final int sms_array_values=0x7f050011;
        public static final int speed=0x7f050004;
        public static final int speed_values=0x7f050005;
        public static final int which_contacts=0x7f050000;
        public static final int which_contacts_values=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_call_incoming_holo_dark=0x7f020000;
        public static final int ic_call_missed_holo_dark=0x7f020001;
        public static final int ic_call_outgoing_holo_dark=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_sound_speakerphone_disabled_holo_dark=0x7f020004;
        public static final int icon=0x7f020005;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f0a0000;
        public static final int AdBannerHolderCallLog=0x7f0a0001;
        public static final int AdBannerHolder=0x7f0a0006;
        public static final int AnalyticsViewBliaCallLog=0x7f0a0002;
        public static final int AnalyticsViewBlia=0x7f0a0007;
        public static final int btnSMSDismiss01=0x7f0a0005;
        public static final int textViewSMSMessage=0x7f0a0004;
        public static final int textViewSMSSenderName=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_first_run=0x7f030000;
        public static final int admob_preference=0x7f030002;
        public static final int call_log=0x7f030003;
        public static final int sms_view=0x7f030004;
    }
    public static final class string {
        public static final int action_settings=0x7f070030;
        public static final int ad_supported_app=0x7f07002b;
        public static final int app_name=0x7f07002f;
        public static final int available_locales=0x7f070003;
        public static final int boolean_TTS_DONE=0x7f070025;
        public static final int btnSMSDismiss=0x7f07008a;
        public static final int caller_id_announce_contacts=0x7f070006;
        public static final int caller_id_custom_prefix=0x7f07001c;
        public static final int caller_id_enabled=0x7f070000;
        public static final int caller_id_number_announcements=0x7f070007;
        public static final int caller_id_prefix=0x7f070019;
        public static final int caller_id_prefix_default_values=0x7f07001b;
        public static final int caller_id_prefix_selection=0x7f07001a;
        public static final int caller_id_preference=0x7f070005;
        public static final int dialog_caller_id_custom_prefix=0x7f07004f;
        public static final int dialog_caller_id_prefix_selection=0x7f07004a;
        public static final int dialog_gmail_custom_prefix=0x7f070073;
        public static final int dialog_gmail_prefix_selection=0x7f07006e;
        public static final int dialog_gmail_scope_announcements=0x7f07007b;
        public static final int dialog_message_license_updates=0x7f070084;
        public static final int dialog_sms_announce_contacts=0x7f070062;
        public static final int dialog_sms_announce_numbers=0x7f070063;
        public static final int dialog_sms_custom_prefix=0x7f070060;
        public static final int dialog_sms_prefix_selection=0x7f07005b;
        public static final int dialog_title_caller_id_number_announcements=0x7f070054;
        public static final int dialog_title_license_updates=0x7f070083;
        public static final int dialog_title_logos_audio_selection=0x7f070035;
        public static final int dialog_title_password_preference=0x7f070079;
        public static final int dialog_title_username_preference=0x7f070076;
        public static final int display_call_log=0x7f070028;
        public static final int gmail_custom_prefix=0x7f070024;
        public static final int gmail_enabled=0x7f070002;
        public static final int gmail_notification_caller_id=0x7f07002c;
        public static final int gmail_notification_sms=0x7f07002d;
        public static final int gmail_notification_subject=0x7f070081;
        public static final int gmail_prefix=0x7f070021;
        public static final int gmail_prefix_default_values=0x7f070023;
        public static final int gmail_prefix_selection=0x7f070022;
        public static final int hello_world=0x7f070031;
        public static final int history_previous_state=0x7f070027;
        public static final int last_read_gmail_message=0x7f07002a;
        public static final int launch_test_audio_settings=0x7f07003e;
        public static final int launch_test_audio_settings_french=0x7f07003f;
        public static final int launch_test_audio_settings_german=0x7f070040;
        public static final int launch_test_audio_settings_italian=0x7f070041;
        public static final int launch_test_audio_settings_portuguese=0x7f070043;
        public static final int launch_test_audio_settings_spanish=0x7f070042;
        public static final int license_message=0x7f070086;
        public static final int license_title=0x7f070085;
        public static final int logos_audio_language=0x7f070009;
        public static final int logos_audio_pitch=0x7f07000c;
        public static final int logos_audio_preference=0x7f070008;
        public static final int logos_audio_speed=0x7f07000b;
        public static final int logos_audio_volume=0x7f07000a;
        public static final int logos_display_notification_bar=0x7f07002e;
        public static final int logos_enabled_callerid=0x7f070045;
        public static final int logos_enabled_sms=0x7f070056;
        public static final int logos_gmail_message=0x7f07007e;
        public static final int logos_gmail_password_preference=0x7f070012;
        public static final int logos_gmail_preferences=0x7f070010;
        public static final int logos_gmail_scope_announcements=0x7f070013;
        public static final int logos_gmail_subject=0x7f07007d;
        public static final int logos_gmail_username_preference=0x7f070011;
        public static final int logos_license=0x7f070015;
        public static final int logos_license_update=0x7f070014;
        public static final int notification_text=0x7f070088;
        public static final int notification_title=0x7f070087;
        public static final int number_sms_announcements=0x7f07000f;
        public static final int phone_state=0x7f070029;
        public static final int phone_state_key=0x7f070026;
        public static final int preferences_main_screen=0x7f070016;
        public static final int select_contacts_to_announce_callerid=0x7f070052;
        public static final int sms_announce_contacts=0x7f07000e;
        public static final int sms_array_name=0x7f070017;
        public static final int sms_array_values=0x7f070018;
        public static final int sms_custom_prefix=0x7f070020;
        public static final int sms_enabled=0x7f070001;
        public static final int sms_prefix=0x7f07001d;
        public static final int sms_prefix_default_values=0x7f07001f;
        public static final int sms_prefix_selection=0x7f07001e;
        public static final int sms_preference=0x7f07000d;
        public static final int summary_caller_id_custom_prefix=0x7f07004e;
        public static final int summary_caller_id_prefix_selection=0x7f07004b;
        public static final int summary_contacts_to_announce_sms=0x7f070064;
        public static final int summary_gmail_custom_prefix=0x7f070072;
        public static final int summary_gmail_prefix_selection=0x7f07006f;
        public static final int summary_gmail_scope_announcements=0x7f07007c;
        public static final int summary_logos_audio_pitch=0x7f07003c;
        public static final int summary_logos_audio_selection=0x7f070036;
        public static final int summary_logos_audio_speed=0x7f07003a;
        public static final int summary_logos_audio_volume=0x7f070038;
        public static final int summary_password_preference=0x7f070078;
        public static final int summary_screen_audio_preference=0x7f070033;
        public static final int summary_screen_callerid_preference=0x7f070050;
        public static final int summary_screen_gmail_preference=0x7f070069;
        public static final int summary_screen_sms_preference=0x7f070061;
        public static final int summary_select_number_of_announcements=0x7f070055;
        public static final int summary_sms_announce_contacts=0x7f070067;
        public static final int summary_sms_custom_prefix=0x7f07005f;
        public static final int summary_sms_prefix_selection=0x7f07005c;
        public static final int summary_test_audio_settings=0x7f070044;
        public static final int summary_title_caller_id_prefix=0x7f070048;
        public static final int summary_title_gmail_prefix=0x7f07006c;
        public static final int summary_title_sms_prefix=0x7f070059;
        public static final int summary_username_preference=0x7f070075;
        public static final int test_audio_button=0x7f070004;
        public static final int title_caller_id_custom_prefix=0x7f07004d;
        public static final int title_caller_id_number_announcements=0x7f070053;
        public static final int title_caller_id_prefix=0x7f070047;
        public static final int title_caller_id_prefix_default_values=0x7f07004c;
        public static final int title_caller_id_prefix_selection=0x7f070049;
        public static final int title_contacts_to_announce_callerid=0x7f070051;
        public static final int title_gmail_custom_prefix=0x7f070071;
        public static final int title_gmail_notification_caller_id=0x7f07007f;
        public static final int title_gmail_notification_sms=0x7f070080;
        public static final int title_gmail_prefix=0x7f07006b;
        public static final int title_gmail_prefix_default_values=0x7f070070;
        public static final int title_gmail_prefix_selection=0x7f07006d;
        public static final int title_gmail_scope_announcements=0x7f07007a;
        public static final int title_license_updates=0x7f070082;
        public static final int title_logos_audio_pitch=0x7f07003b;
        public static final int title_logos_audio_selection=0x7f070034;
        public static final int title_logos_audio_speed=0x7f070039;
        public static final int title_logos_audio_volume=0x7f070037;
        public static final int title_logos_check_audio_settings=0x7f07003d;
        public static final int title_logos_display_notification_bar=0x7f070089;
        public static final int title_logos_gmail_enabled=0x7f07006a;
        public static final int title_password_preference=0x7f070077;
        public static final int title_screen_audio_preference=0x7f070032;
        public static final int title_screen_callerid_preference=0x7f070046;
        public static final int title_screen_gmail_preference=0x7f070068;
        public static final int title_screen_sms_preference=0x7f070057;
        public static final int title_sms_announce_contacts=0x7f070066;
        public static final int title_sms_announce_contacts_number=0x7f070065;
        public static final int title_sms_custom_prefix=0x7f07005e;
        public static final int title_sms_prefix=0x7f070058;
        public static final int title_sms_prefix_default_values=0x7f07005d;
        public static final int title_sms_prefix_selection=0x7f07005a;
        public static final int title_username_preference=0x7f070074;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int preference_for_sdk_below_14=0x7f040000;
        public static final int preference_for_sdk_over_14=0x7f040001;
    }
}
