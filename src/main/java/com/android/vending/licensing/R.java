package com.android.vending.licensing;

/**
 * Wrapper class for the resource identifiers.
 */
public final class R {
    public static final class attr {
        public static final int value=0x7f010007;
        public static final int smallStep=0x7f010006;
        public static final int min=0x7f010005;
        public static final int max=0x7f010004;
        public static final int defaultValue=0x7f010003;
        public static final int identifier=0x7f010002;
        public static final int tail=0x7f010001;
        public static final int label=0x7f010000;
        public static final int refreshInterval=0x7f01000c;
        public static final int keywords=0x7f01000b;
        public static final int secondaryTextColor=0x7f01000a;
        public static final int primaryTextColor=0x7f010009;
        public static final int backgroundColor=0x7f010008;
    }
    public static final class drawable {
        public static final int ad_apalabrados=0x7f020000;
        public static final int backspace=0x7f020001;
        public static final int backspacepress=0x7f020002;
        public static final int calc_back=0x7f020003;
        public static final int cup=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int icon2=0x7f020006;
        public static final int icon_pro=0x7f020007;
        public static final int icononepeoplecolor=0x7f020008;
        public static final int iconpeoplecolor=0x7f020009;
        public static final int keyboard=0x7f02000a;
        public static final int keyboard_back=0x7f02000b;
        public static final int keyboard_blank=0x7f02000c;
        public static final int keyboard_on=0x7f02000d;
        public static final int keybtn=0x7f02000e;
        public static final int line=0x7f02000f;
        public static final int mount_back=0x7f020010;
        public static final int pro_upgrade_ad=0x7f020011;
        public static final int regulator_back=0x7f020012;
        public static final int regulator_back_input=0x7f020013;
        public static final int regulator_down=0x7f020014;
        public static final int regulator_down_btn=0x7f020015;
        public static final int regulator_down_on=0x7f020016;
        public static final int regulator_up=0x7f020017;
        public static final int regulator_up_btn=0x7f020018;
        public static final int regulator_up_on=0x7f020019;
        public static final int result_back=0x7f02001a;
        public static final int result_back_small=0x7f02001b;
        public static final int round_selector=0x7f02001c;
        public static final int round_selector_down=0x7f02001d;
        public static final int round_selector_down_press=0x7f02001e;
        public static final int round_selector_middle=0x7f02001f;
        public static final int round_selector_middle_press=0x7f020020;
        public static final int round_selector_on=0x7f020021;
        public static final int round_selector_up=0x7f020022;
        public static final int round_selector_up_press=0x7f020023;
        public static final int tab=0x7f020024;
        public static final int tab_small=0x7f020025;
        public static final int timepicker_down_disabled=0x7f020026;
        public static final int timepicker_down_disabled_focused=0x7f020027;
        public static final int timepicker_down_normal=0x7f020028;
        public static final int timepicker_down_pressed=0x7f020029;
        public static final int timepicker_down_selected=0x7f02002a;
        public static final int timepicker_input_disabled=0x7f02002b;
        public static final int timepicker_input_normal=0x7f02002c;
        public static final int timepicker_input_pressed=0x7f02002d;
        public static final int timepicker_input_selected=0x7f02002e;
        public static final int timepicker_up_disabled=0x7f02002f;
        public static final int timepicker_up_disabled_focused=0x7f020030;
        public static final int timepicker_up_normal=0x7f020031;
        public static final int timepicker_up_pressed=0x7f020032;
        public static final int timepicker_up_selected=0x7f020033;
        public static final int total_back=0x7f020034;
        public static final int total_each=0x7f020035;
        public static final int transparentbtn=0x7f020036;
    }
    public static final class layout {
        public static final int main=0x7f030002;
        public static final int keyboardview=0x7f030001;
        public static final int keyboard=0x7f030000;
        public static final int regulatorview=0x7f030003;
        public static final int roundselectorview=0x7f030004;
    }
    public static final class id {
        public static final int Button02=0x7f060002;
        public static final int LinearLayout01=0x7f060001;
        public static final int ad_apalabrados=0x7f060036;
        public static final int calculator=0x7f060010;
        public static final int calculator_buy_pro=0x7f060029;
        public static final int calculator_buy_pro_more=0x7f060034;
        public static final int calculator_main=0x7f060014;
        public static final int calculator_main_adview=0x7f060026;
        public static final int calculator_main_keyboard=0x7f060023;
        public static final int calculator_main_selectors=0x7f06001b;
        public static final int calculator_main_selectors_people=0x7f06001c;
        public static final int calculator_main_selectors_round=0x7f06001e;
        public static final int calculator_main_selectors_tax=0x7f060022;
        public static final int calculator_main_selectors_tax_holder=0x7f06001f;
        public static final int calculator_main_selectors_tax_op=0x7f060020;
        public static final int calculator_main_selectors_tip=0x7f060021;
        public static final int calculator_main_total=0x7f060015;
        public static final int calculator_more=0x7f06002a;
        public static final int calculator_more_adview=0x7f060031;
        public static final int calculator_more_line2=0x7f060035;
        public static final int calculator_more_round=0x7f06002b;
        public static final int calculator_more_round_label=0x7f06002c;
        public static final int calculator_more_round_op=0x7f06002e;
        public static final int calculator_more_save=0x7f060025;
        public static final int calculator_morebtn=0x7f060013;
        public static final int calculator_save=0x7f060030;
        public static final int calculator_save_label=0x7f06002f;
        public static final int calculator_tax_label=0x7f06002d;
        public static final int calculator_taxbtn=0x7f060012;
        public static final int calculator_tipbtn=0x7f060011;
        public static final int keyboard=0x7f060003;
        public static final int keyboard_0=0x7f06000d;
        public static final int keyboard_1=0x7f06000a;
        public static final int keyboard_2=0x7f06000b;
        public static final int keyboard_3=0x7f06000c;
        public static final int keyboard_4=0x7f060005;
        public static final int keyboard_5=0x7f060007;
        public static final int keyboard_6=0x7f060009;
        public static final int keyboard_7=0x7f060004;
        public static final int keyboard_8=0x7f060006;
        public static final int keyboard_9=0x7f060008;
        public static final int keyboard_dot=0x7f06000e;
        public static final int keyboard_x=0x7f06000f;
        public static final int mobClixMainView=0x7f060027;
        public static final int mobClixMoreView=0x7f060032;
        public static final int mobFoxMainView=0x7f060028;
        public static final int mobFoxMoreView=0x7f060033;
        public static final int mountText=0x7f060024;
        public static final int peopleCount=0x7f06001d;
        public static final int quoteview=0x7f060000;
        public static final int regulator_label=0x7f06003a;
        public static final int regulator_minus=0x7f060039;
        public static final int regulator_plus=0x7f060037;
        public static final int regulator_text=0x7f060038;
        public static final int resultBack=0x7f060016;
        public static final int roundselector=0x7f06003b;
        public static final int roundselector_exact=0x7f06003d;
        public static final int roundselector_tip=0x7f06003e;
        public static final int roundselector_total=0x7f06003c;
        public static final int tipEachText=0x7f060017;
        public static final int tipText=0x7f060018;
        public static final int totalEachText=0x7f060019;
        public static final int totalText=0x7f06001a;
    }
    public static final class string {
        public static final int EXACT=0x7f040003;
        public static final int MORE=0x7f040009;
        public static final int PEOPLE=0x7f04000a;
        public static final int ROUND_TIP=0x7f040004;
        public static final int ROUND_TOTAL=0x7f040002;
        public static final int TAX=0x7f040007;
        public static final int TAX_PER=0x7f040008;
        public static final int TIP=0x7f040005;
        public static final int TIP_PER=0x7f040006;
        public static final int allow=0x7f040012;
        public static final int app_name=0x7f040000;
        public static final int app_name_pro=0x7f040001;
        public static final int application_error=0x7f040013;
        public static final int buy_button=0x7f040016;
        public static final int calculate_tax=0x7f04000b;
        public static final int check_license=0x7f04000f;
        public static final int checking_license=0x7f040010;
        public static final int dont_allow=0x7f040011;
        public static final int nag_decline_button=0x7f04001a;
        public static final int nag_dialog_title=0x7f040018;
        public static final int nag_go_pro_button=0x7f040019;
        public static final int quit_button=0x7f040017;
        public static final int round_preference=0x7f04000d;
        public static final int save_preference=0x7f04000c;
        public static final int subtotal_preference=0x7f04000e;
        public static final int unlicensed_dialog_body=0x7f040015;
        public static final int unlicensed_dialog_title=0x7f040014;
    }
    public static final class array {
        public static final int nag_dialog_bodies=0x7f050000;
    }
    public static final class styleable {
        public static final int[] Keyboard={
        	0x7f010007
        };
        public static final int[] Regulator={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
        	0x7f010005, 0x7f010006
        };
        public static final int[] com_admob_android_ads_AdView={
        	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int Keyboard_value   = 0;
        public static final int Regulator_label  = 0;
        public static final int Regulator_tail  = 1;
        public static final int Regulator_identifier  = 2;
        public static final int Regulator_defaultValue  = 3;
        public static final int Regulator_max  = 4;
        public static final int Regulator_min  = 5;
        public static final int Regulator_smallStep  = 6;
        public static final int com_admob_android_ads_AdView_backgroundColor  = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor  = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor  = 2;
        public static final int com_admob_android_ads_AdView_keywords  = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval  = 4;
    }
}
