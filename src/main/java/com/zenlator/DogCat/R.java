package com.zenlator.DogCat;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int lebian_color = 2130837812;
    }

    public static final class drawable {
        private drawable() {}

        public static final int btn_crop_operator = 2131099852;
        public static final int btn_crop_pressed = 2131099853;
        public static final int camera_crop_height = 2131099854;
        public static final int camera_crop_width = 2131099855;

        public static final int ic_rotate_left = 2131099856;
        public static final int ic_rotate_right = 2131099857;
        public static final int indicator_autocrop = 2131099858;
        public static final int lebian_download_cancel = 2131099859;
        public static final int lebian_download_pause = 2131099860;
        public static final int lebian_download_resume = 2131099861;
        public static final int selector_crop_button = 2131099862;
    }

    public static final class id {
        private id() {}

        public static final int relativeLayout1 = 2131165642;
        public static final int unitySurfaceView = 2131165650;

        public static final int discard = 2131165590;
        public static final int image = 2131165342;
        public static final int lebian_note_down_stop = 2131165591;
        public static final int lebian_note_down_tv = 2131165592;
        public static final int lebian_note_down_type = 2131165593;
        public static final int lebian_note_download_pb = 2131165594;
        public static final int lebian_note_image = 2131165595;
        public static final int lebian_note_progress_layout = 2131165596;
        public static final int lebian_note_progress_text = 2131165597;
        public static final int lebian_vm_cata_id_account_row_icon = 2131165598;
        public static final int lebian_vm_cata_id_account_row_text = 2131165599;
        public static final int lebian_vm_noti_id_button_0 = 2131165600;
        public static final int lebian_vm_noti_id_button_1 = 2131165601;
        public static final int lebian_vm_noti_id_button_2 = 2131165602;
        public static final int lebian_vm_noti_id_button_3 = 2131165603;
        public static final int lebian_vm_noti_id_button_4 = 2131165604;
        public static final int lebian_vm_noti_id_button_5 = 2131165605;
        public static final int lebian_vm_noti_id_button_6 = 2131165606;
        public static final int lebian_vm_noti_id_button_7 = 2131165607;
        public static final int lebian_vm_noti_id_button_8 = 2131165608;
        public static final int lebian_vm_noti_id_button_9 = 2131165609;
        public static final int lebian_vm_noti_id_button_content_0 = 2131165610;
        public static final int lebian_vm_noti_id_button_content_1 = 2131165611;
        public static final int lebian_vm_noti_id_button_content_2 = 2131165612;
        public static final int lebian_vm_noti_id_button_content_3 = 2131165613;
        public static final int lebian_vm_noti_id_button_content_4 = 2131165614;
        public static final int lebian_vm_noti_id_button_content_5 = 2131165615;
        public static final int lebian_vm_noti_id_button_content_6 = 2131165616;
        public static final int lebian_vm_noti_id_button_content_7 = 2131165617;
        public static final int lebian_vm_noti_id_button_content_8 = 2131165618;
        public static final int lebian_vm_noti_id_button_content_9 = 2131165619;
        public static final int lebian_vm_noti_id_button_leftpadding_0 = 2131165620;
        public static final int lebian_vm_noti_id_button_leftpadding_1 = 2131165621;
        public static final int lebian_vm_noti_id_button_leftpadding_2 = 2131165622;
        public static final int lebian_vm_noti_id_button_leftpadding_3 = 2131165623;
        public static final int lebian_vm_noti_id_button_leftpadding_4 = 2131165624;
        public static final int lebian_vm_noti_id_button_leftpadding_5 = 2131165625;
        public static final int lebian_vm_noti_id_button_leftpadding_6 = 2131165626;
        public static final int lebian_vm_noti_id_button_leftpadding_7 = 2131165627;
        public static final int lebian_vm_noti_id_button_leftpadding_8 = 2131165628;
        public static final int lebian_vm_noti_id_button_leftpadding_9 = 2131165629;
        public static final int lebian_vm_noti_id_button_toppading_0 = 2131165630;
        public static final int lebian_vm_noti_id_button_toppading_1 = 2131165631;
        public static final int lebian_vm_noti_id_button_toppading_2 = 2131165632;
        public static final int lebian_vm_noti_id_button_toppading_3 = 2131165633;
        public static final int lebian_vm_noti_id_button_toppading_4 = 2131165634;
        public static final int lebian_vm_noti_id_button_toppading_5 = 2131165635;
        public static final int lebian_vm_noti_id_button_toppading_6 = 2131165636;
        public static final int lebian_vm_noti_id_button_toppading_7 = 2131165637;
        public static final int lebian_vm_noti_id_button_toppading_8 = 2131165638;
        public static final int lebian_vm_noti_id_button_toppading_9 = 2131165639;
        public static final int lebian_vm_noti_id_fullcontent = 2131165640;
        public static final int lebian_vm_noti_id_origcontent = 2131165641;
        public static final int save = 2131165643;

        public static final int thinking_analytics_tag_view_fragment_name = 2131165644;
        public static final int thinking_analytics_tag_view_id = 2131165645;
        public static final int thinking_analytics_tag_view_ignored = 2131165646;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 2131165647;
        public static final int thinking_analytics_tag_view_properties = 2131165648;
        public static final int thinking_analytics_tag_view_value = 2131165649;
    }

    public static final class layout {
        private layout() {}

        public static final int cropimage = 2131361901;
        public static final int lebian_dl_notification = 2131361902;
        public static final int lebian_vm_cata_choose_account_row = 2131361903;
        public static final int lebian_vm_cata_choose_account_type = 2131361904;
        public static final int lebian_vm_noti_layout_contentview = 2131361905;
        public static final int main = 2131361906;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int app_icon = 2131427355;
        public static final int app_icon_round = 2131427356;
    }

    public static final class raw {
        private raw() {}
        public static final int lebian_keep = 2131492865;
        public static final int lebian_releaseid = 2131492866;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131558431;
        public static final int FreeformWindowOrientation_landscape = 2131558541;
        public static final int FreeformWindowOrientation_portrait = 2131558542;
        public static final int FreeformWindowSize_maximize = 2131558543;
        public static final int FreeformWindowSize_phone = 2131558544;
        public static final int FreeformWindowSize_tablet = 2131558545;

        public static final int cancel = 2131558546;
        public static final int done = 2131558547;
        public static final int game_view_content_description = 2131558548;
        public static final int no_storage_card = 2131558549;
        public static final int not_enough_space = 2131558550;
        public static final int preparing_card = 2131558551;
        public static final int saving_image = 2131558552;
    }

    public static final class style {
        private style() {}
        public static final int BaseUnityTheme = 2131624335;
        public static final int CropButton = 2131624336;

        public static final int LebianMainAppTheme = 2131624337;
        public static final int LebianNextChapterTheme = 2131624338;
        public static final int LebianNoActionBarFullscreenTheme = 2131624339;
        public static final int LebianNoActionBarNoAnimation = 2131624340;
        public static final int LebianPromptTheme = 2131624341;
        public static final int LebianTranslucentNoActionBarFullscreenTheme = 2131624342;
        public static final int LebianTranslucentNoActionBarNoAnimationTheme = 2131624343;
        public static final int LebianTranslucentNoActionBarTheme = 2131624344;
        public static final int UnityThemeSelector = 2131624345;
        public static final int UnityThemeSelector_Translucent = 2131624346;
        public static final int lebian_note_down_tv = 2131624347;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] lebian_loadingView = { 2130771968 };
        public static final int lebian_loadingView_lebian_color = 0;
    }

    public static final class xml {
        private xml() {}
        public static final int lebian_network_security_config = 2131755017;
    }
}
