package com.belnelin.measure;

public final class R {

    public static final class array {
        public static final int joint_arr = 2131099650;
        public static final int movement_arr = 2131099651;
        public static final int search_criteria_arr = 2131099648;
        public static final int search_criteria_arr1 = 2131099649;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int a2 = 2130837504;
        public static final int action_bg = 2130837505;
        public static final int add_patient_bg = 2130837506;
        public static final int arrow = 2130837507;
        public static final int bg_gradient = 2130837508;
        public static final int bg_hdpi = 2130837509;
        public static final int bg_img_new = 2130837510;
        public static final int bg_img_new1 = 2130837511;
        public static final int border = 2130837512;
        public static final int btn1 = 2130837513;
        public static final int btn2 = 2130837514;
        public static final int btn_bg = 2130837515;
        public static final int button_img = 2130837516;
        public static final int button_selector = 2130837517;
        public static final int helpbutton = 2130837518;
        public static final int homebutton = 2130837519;
        public static final int ic_add = 2130837520;
        public static final int ic_launcher = 2130837521;
        public static final int infobutton = 2130837522;
        public static final int invisible = 2130837523;
        public static final int launcher_icon = 2130837524;
        public static final int main_bg1 = 2130837525;
        public static final int main_bg2 = 2130837526;
        public static final int main_bg_grey = 2130837527;
        public static final int measure1 = 2130837528;
        public static final int no_img = 2130837529;
        public static final int no_photo = 2130837530;
        public static final int patientbg = 2130837531;
        public static final int shape1 = 2130837532;
        public static final int spinner_1 = 2130837533;
        public static final int splash_final = 2130837534;
        public static final int xray_bg = 2130837535;
        public static final int xray_bg1 = 2130837536;
    }

    public static final class id {
        public static final int actinoBarBackButton = 2131296256;
        public static final int actinoBarNextButton = 2131296258;
        public static final int actionBTitle = 2131296257;
        public static final int actionBarAddPatient = 2131296259;
        public static final int actionBarMeasurement = 2131296298;
        public static final int action_settings = 2131296385;
        public static final int alertTitle = 2131296291;
        public static final int bottomBar = 2131296293;
        public static final int bottomBarhome = 2131296268;
        public static final int btnCancel = 2131296305;
        public static final int btnChooseExstng = 2131296382;
        public static final int btnCmpltDB = 2131296296;
        public static final int btnDone = 2131296307;
        public static final int btnEmail = 2131296266;
        public static final int btnHelp = 2131296295;
        public static final int btnIndividual = 2131296297;
        public static final int btnInfo = 2131296294;
        public static final int btnLastReading = 2131296263;
        public static final int btnLayout = 2131296304;
        public static final int btnNewReading = 2131296262;
        public static final int btnPatientProfile = 2131296264;
        public static final int btnSavePatient = 2131296367;
        public static final int btnSavedAlbum = 2131296383;
        public static final int btnSearch = 2131296267;
        public static final int btnSet = 2131296306;
        public static final int btnYourProfile = 2131296265;
        public static final int btnconfig = 2131296381;
        public static final int buttonAdd = 2131296288;
        public static final int canvasContainer = 2131296341;
        public static final int dateRTxt = 2131296336;
        public static final int dateRTxt1 = 2131296330;
        public static final int edtTxtAdd = 2131296275;
        public static final int edtTxtAddn = 2131296365;
        public static final int edtTxtAge = 2131296344;
        public static final int edtTxtBmi = 2131296284;
        public static final int edtTxtDate = 2131296342;
        public static final int edtTxtDiagnosis = 2131296351;
        public static final int edtTxtFrstName = 2131296270;
        public static final int edtTxtGender = 2131296369;
        public static final int edtTxtGonio = 2131296373;
        public static final int edtTxtGonioReading = 2131296363;
        public static final int edtTxtID = 2131296349;
        public static final int edtTxtJoint = 2131296354;
        public static final int edtTxtLstName = 2131296272;
        public static final int edtTxtMobile = 2131296281;
        public static final int edtTxtMovement = 2131296361;
        public static final int edtTxtName = 2131296343;
        public static final int edtTxtPhone = 2131296278;
        public static final int edtTxtTags = 2131296287;
        public static final int edtTxtjointOth = 2131296356;
        public static final int existingPatientBtn = 2131296378;
        public static final int genderRGroup = 2131296346;
        public static final int gonioLayout = 2131296323;
        public static final int gonioRTxt = 2131296339;
        public static final int gonioRTxt1 = 2131296333;
        public static final int helpWebView = 2131296302;
        public static final int icon = 2131296290;
        public static final int imgInfoTxt = 2131296340;
        public static final int imgscaleLayout = 2131296308;
        public static final int imgscaleLayout1 = 2131296303;
        public static final int infoWebView = 2131296309;
        public static final int jointLayout = 2131296316;
        public static final int jointRTxt = 2131296337;
        public static final int jointRTxt1 = 2131296331;
        public static final int layout = 2131296261;
        public static final int layout1 = 2131296335;
        public static final int linearLayout1 = 2131296345;
        public static final int linearLayout14 = 2131296285;
        public static final int linearLayout2 = 2131296273;
        public static final int linearLayout3 = 2131296276;
        public static final int linearLayout4 = 2131296279;
        public static final int linearLayout5 = 2131296352;
        public static final int linearLayout6 = 2131296357;
        public static final int linearLayout7 = 2131296282;
        public static final int linearLayoutAddEntry = 2131296372;
        public static final int linearLayoutProfile = 2131296370;
        public static final int linearLayoutotherJoint = 2131296355;
        public static final int linearLayoutotherMove = 2131296360;
        public static final int listView = 2131296312;
        public static final int listView1 = 2131296371;
        public static final int moveRTxt = 2131296338;
        public static final int moveRTxt1 = 2131296332;
        public static final int movementLayout = 2131296319;
        public static final int nameLayout = 2131296313;
        public static final int newPatientBtn = 2131296377;
        public static final int pName1Txt = 2131296328;
        public static final int pNameLayout = 2131296326;
        public static final int pNameTxt = 2131296327;
        public static final int radioButton1 = 2131296347;
        public static final int radioButton2 = 2131296348;
        public static final int readingLayout = 2131296329;
        public static final int readingLayoutView = 2131296334;
        public static final int savetoAlbumBtn = 2131296379;
        public static final int searchLayout = 2131296299;
        public static final int searchTxt = 2131296300;
        public static final int sendEmailBtn = 2131296376;
        public static final int separator = 2131296310;
        public static final int separatorView = 2131296374;
        public static final int sinfoWebView = 2131296311;
        public static final int spinnerSearchCrtr = 2131296301;
        public static final int spnrMovement = 2131296359;
        public static final int subtitle = 2131296380;
        public static final int subtitle1 = 2131296384;
        public static final int textView1 = 2131296269;
        public static final int textView12 = 2131296283;
        public static final int textView13 = 2131296353;
        public static final int textView14 = 2131296358;
        public static final int textView15 = 2131296362;
        public static final int textView16 = 2131296364;
        public static final int textView2 = 2131296271;
        public static final int textView24 = 2131296366;
        public static final int textView3 = 2131296320;
        public static final int textView4 = 2131296274;
        public static final int textView5 = 2131296277;
        public static final int textView6 = 2131296280;
        public static final int textView7 = 2131296350;
        public static final int textViewDate = 2131296375;
        public static final int textViewGonio = 2131296324;
        public static final int textViewJoint = 2131296317;
        public static final int textViewMovement = 2131296321;
        public static final int textViewName = 2131296314;
        public static final int textViewtgs = 2131296286;
        public static final int titleDivider = 2131296292;
        public static final int title_template = 2131296289;
        public static final int txt = 2131296260;
        public static final int txtPName = 2131296368;
        public static final int view1 = 2131296315;
        public static final int view2 = 2131296318;
        public static final int view3 = 2131296322;
        public static final int view4 = 2131296325;
    }

    public static final class layout {
        public static final int actionbar_layout = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int add_profile_layout = 2130903042;
        public static final int alert_dialog_title = 2130903043;
        public static final int bottombar_layout = 2130903044;
        public static final int email_record_layout = 2130903045;
        public static final int existing_patient_list = 2130903046;
        public static final int helppage_layout = 2130903047;
        public static final int image_scale_layout = 2130903048;
        public static final int infopage_layout = 2130903049;
        public static final int last_reading_layout = 2130903050;
        public static final int last_reading_listitem = 2130903051;
        public static final int last_reading_listitem_new = 2130903052;
        public static final int measure = 2130903053;
        public static final int new_patient = 2130903054;
        public static final int patient_list_item = 2130903055;
        public static final int patient_profile = 2130903056;
        public static final int patient_reading_list_item = 2130903057;
        public static final int patient_source_layout = 2130903058;
        public static final int photo_source_selector = 2130903059;
        public static final int reading_list_item = 2130903060;
        public static final int splash = 2130903061;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class string {
        public static final int action_settings = 2131034113;
        public static final int app_name = 2131034112;
        public static final int cancel = 2131034118;
        public static final int choose_existing = 2131034117;
        public static final int hello_world = 2131034114;
        public static final int imginfomsg = 2131034115;
        public static final int no_pctr = 2131034120;
        public static final int saved_album = 2131034119;
        public static final int tags = 2131034121;
        public static final int take_photo = 2131034116;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int btnStyle = 2131165190;
        public static final int homelabels = 2131165188;
        public static final int labelText = 2131165186;
        public static final int linearLayoutStyle = 2131165187;
        public static final int toggleTxtStyle = 2131165189;
    }
}
