/*
 * Maps names to fixed int ids through public static final fields and holds nothing else: no
 * methods, no mutable state and no order of calls to respect. Callers read a field by name, for
 * example DrawableIds.abc_vector_test, and pass the number on. Each field is a compile-time
 * constant, so the compiler copies its value into every class that reads it, and a changed value
 * here reaches those classes only when they are recompiled. The class is abstract and declares no
 * constructor, so it cannot be instantiated directly, and none of its fields needs an instance.
 */
package app.drawable;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {

    /**
     * Values are grouped by name prefix and mostly rise by one per line, as here where 2131230776
     * is followed by 2131230777, but nothing depends on that pattern because every value is a
     * standalone literal. No two fields in the class share a value. That matters because each
     * field is a constant expression that can serve as a switch case label, and two labels with
     * the same value in one switch are a compile error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230776;
    public static final int abc_action_bar_item_background_material = 2131230777;
    public static final int abc_btn_borderless_material = 2131230778;
    public static final int abc_btn_check_material = 2131230779;

    /**
     * The value 2131230780 is skipped: the line above ends at 2131230779 and this line starts at
     * 2131230781. Code that steps from one id to the next by adding one would reach a number that
     * no field here names, so neighbouring ids have to be read by name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230781;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230782;
    public static final int abc_btn_colored_material = 2131230783;
    public static final int abc_btn_default_mtrl_shape = 2131230784;
    public static final int abc_btn_radio_material = 2131230785;

    /**
     * Another single skip, from 2131230785 above to 2131230787 here, so this pair does not follow
     * directly after the field before it.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230787;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230788;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230789;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230790;
    public static final int abc_cab_background_internal_bg = 2131230791;
    public static final int abc_cab_background_top_material = 2131230792;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230793;
    public static final int abc_control_background_material = 2131230794;
    public static final int abc_dialog_material_background = 2131230795;
    public static final int abc_edit_text_material = 2131230796;
    public static final int abc_ic_ab_back_material = 2131230797;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230798;
    public static final int abc_ic_clear_material = 2131230799;
    /**
     * Renaming any field breaks every caller that names it at compile time. Callers that were
     * already compiled keep the old inlined number and are unaffected until they are rebuilt.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230800;
    public static final int abc_ic_go_search_api_material = 2131230801;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230802;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230803;
    public static final int abc_ic_menu_overflow_material = 2131230804;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230805;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230806;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230807;
    public static final int abc_ic_search_api_material = 2131230808;
    public static final int abc_ic_voice_search_api_material = 2131230809;
    public static final int abc_item_background_holo_dark = 2131230810;
    public static final int abc_item_background_holo_light = 2131230811;

    /**
     * 2131230812 is skipped before this field. From here the values run without a gap through
     * 2131230838: 2131230813 plus 25 gives that last value.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230813;
    public static final int abc_list_focused_holo = 2131230814;
    public static final int abc_list_longpressed_holo = 2131230815;
    public static final int abc_list_pressed_holo_dark = 2131230816;
    public static final int abc_list_pressed_holo_light = 2131230817;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230818;
    public static final int abc_list_selector_background_transition_holo_light = 2131230819;
    public static final int abc_list_selector_disabled_holo_dark = 2131230820;
    public static final int abc_list_selector_disabled_holo_light = 2131230821;
    public static final int abc_list_selector_holo_dark = 2131230822;
    public static final int abc_list_selector_holo_light = 2131230823;
    /**
     * Reading any of these fields does not load or initialize DrawableIds at run time, because
     * access to a constant variable is resolved by the compiler. A static initializer added to
     * this class would therefore not run just because one of these fields was read.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230824;
    public static final int abc_popup_background_mtrl_mult = 2131230825;
    public static final int abc_ratingbar_indicator_material = 2131230826;
    public static final int abc_ratingbar_material = 2131230827;
    public static final int abc_ratingbar_small_material = 2131230828;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230829;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230830;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230831;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230832;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230833;
    public static final int abc_seekbar_thumb_material = 2131230834;
    public static final int abc_seekbar_tick_mark_material = 2131230835;
    public static final int abc_seekbar_track_material = 2131230836;
    public static final int abc_spinner_mtrl_am_alpha = 2131230837;
    public static final int abc_spinner_textfield_background_material = 2131230838;

    /**
     * Two values, 2131230839 and 2131230840, are skipped before this field, which makes this the
     * widest gap in the prefix group so far.
     */
    public static final int abc_switch_thumb_material = 2131230841;
    public static final int abc_switch_track_mtrl_alpha = 2131230842;
    public static final int abc_tab_indicator_material = 2131230843;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230844;
    public static final int abc_text_cursor_material = 2131230845;
    /**
     * This field breaks the ascending order: 2131231021 sits between 2131230845 above and
     * 2131230849 below. Declaration order is therefore not numeric order, and anything that needs
     * the ids sorted, for a binary search for example, has to sort them itself. The value still
     * falls in the unnamed stretch between the block that ends at 2131231005 and the block that
     * starts at 2131231028, so it matches no other field.
     */
    public static final int cursor = 2131231021;
    /**
     * The sequence interrupted by the field above resumes here after three unnamed numbers,
     * 2131230846 through 2131230848.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230849;
    public static final int abc_textfield_default_mtrl_alpha = 2131230850;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230852;
    public static final int abc_textfield_search_material = 2131230853;
    public static final int abc_vector_test = 2131230854;
    /**
     * The values jump from 2131230854 above to 2131230876, leaving 21 numbers unnamed. The two
     * fields here are adjacent, 2131230876 and 2131230877.
     */
    public static final int avd_hide_password = 2131230876;
    public static final int avd_show_password = 2131230877;
    /**
     * This is a contiguous block of 19 fields from 2131230987 to 2131231005: 2131230987 plus 18
     * gives the last value, with one number per line and no gaps. The icon variants and the text
     * variants follow the same dark, focused, normal, background, disabled and light pattern of
     * names.
     */
    public static final int common_full_open_on_phone = 2131230987;
    public static final int common_google_signin_btn_icon_dark = 2131230988;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230989;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230990;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230991;
    public static final int common_google_signin_btn_icon_disabled = 2131230992;
    public static final int common_google_signin_btn_icon_light = 2131230993;
    public static final int common_google_signin_btn_icon_light_focused = 2131230994;
    public static final int common_google_signin_btn_icon_light_normal = 2131230995;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230996;
    public static final int common_google_signin_btn_text_dark = 2131230997;
    public static final int common_google_signin_btn_text_dark_focused = 2131230998;
    public static final int common_google_signin_btn_text_dark_normal = 2131230999;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231000;
    public static final int common_google_signin_btn_text_disabled = 2131231001;
    public static final int common_google_signin_btn_text_light = 2131231002;
    public static final int common_google_signin_btn_text_light_focused = 2131231003;
    public static final int common_google_signin_btn_text_light_normal = 2131231004;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231005;

    /**
     * Five consecutive values, 2131231028 to 2131231032, follow the out-of-order 2131231021
     * declared earlier, with the six numbers between them unnamed.
     */
    public static final int design_fab_background = 2131231028;
    public static final int design_ic_visibility = 2131231029;
    public static final int design_ic_visibility_off = 2131231030;
    public static final int design_password_eye = 2131231031;
    public static final int design_snackbar_background = 2131231032;
    /**
     * This adjacent pair, 2131231178 and 2131231179, comes after a gap of 145 unnamed numbers
     * following 2131231032.
     */
    public static final int googleg_disabled_color_18 = 2131231178;
    public static final int googleg_standard_color_18 = 2131231179;
    /**
     * 2131231920 stands alone. Six unnamed numbers separate it from the next field's 2131231927.
     */
    public static final int navigation_empty_icon = 2131231920;
    public static final int notification_action_background = 2131231927;
    /**
     * 2131231928 is skipped, so this field's value is two above the one before it.
     */
    public static final int notification_bg = 2131231929;
    public static final int notification_bg_low = 2131231930;
    public static final int notification_bg_low_normal = 2131231931;
    public static final int notification_bg_low_pressed = 2131231932;
    public static final int notification_bg_normal = 2131231933;
    public static final int notification_bg_normal_pressed = 2131231934;
    public static final int notification_icon_background = 2131231935;
    /**
     * 2131231936 is skipped in the same way. The group then ends with four consecutive values,
     * 2131231937 to 2131231940.
     */
    public static final int notification_template_icon_bg = 2131231937;
    public static final int notification_template_icon_low_bg = 2131231938;
    public static final int notification_tile_bg = 2131231939;
    public static final int notify_panel_notification_icon_bg = 2131231940;
    /**
     * A run with no numeric gaps starts here. Every field in this prefix group is one above the
     * previous, from 2131232028 through 2131232266, which is 239 values. Only one field declared
     * further down breaks it in the source. Because the fields are independent literals, a new
     * name in the middle needs an unused value from outside the run; renumbering the fields after
     * it would change values that compiled callers have already inlined.
     */
    public static final int salesiq_actions_card_bg = 2131232028;
    public static final int salesiq_aeroplane = 2131232029;
    public static final int salesiq_ambulance = 2131232030;
    public static final int salesiq_angel = 2131232031;
    public static final int salesiq_angry = 2131232032;
    public static final int salesiq_anxious = 2131232033;
    public static final int salesiq_archery = 2131232034;
    public static final int salesiq_articles_empty = 2131232035;
    public static final int salesiq_attachment_download_bg = 2131232036;
    public static final int salesiq_awe = 2131232037;
    public static final int salesiq_badge_background = 2131232038;
    public static final int salesiq_badminton = 2131232039;
    public static final int salesiq_badminton_player = 2131232040;
    public static final int salesiq_baseball = 2131232041;
    public static final int salesiq_basketball = 2131232042;
    public static final int salesiq_basketball_player = 2131232043;
    public static final int salesiq_batsman = 2131232044;
    public static final int salesiq_batter = 2131232045;
    public static final int salesiq_bg_form_error = 2131232046;
    public static final int salesiq_bg_form_idle = 2131232047;
    public static final int salesiq_biceps = 2131232048;
    public static final int salesiq_bicycle = 2131232049;
    public static final int salesiq_birthday = 2131232050;
    public static final int salesiq_blush = 2131232051;
    public static final int salesiq_bored = 2131232052;
    public static final int salesiq_bowler = 2131232053;
    public static final int salesiq_boxing = 2131232054;
    public static final int salesiq_breakboy = 2131232055;
    public static final int salesiq_breakgirl = 2131232056;
    public static final int salesiq_bronze = 2131232057;
    public static final int salesiq_bus = 2131232058;
    public static final int salesiq_byebye = 2131232059;
    public static final int salesiq_cancel_icon = 2131232060;
    public static final int salesiq_canoeing = 2131232061;
    public static final int salesiq_car = 2131232062;
    public static final int salesiq_champagne = 2131232063;
    public static final int salesiq_chat_feedback_close_indicator_bg = 2131232064;
    public static final int salesiq_chat_time_sender_separator = 2131232065;
    public static final int salesiq_chat_widget_input_name_bg = 2131232066;
    public static final int salesiq_chatcard_image_bg = 2131232067;
    public static final int salesiq_chess = 2131232068;
    public static final int salesiq_chess_player = 2131232069;
    public static final int salesiq_chicken = 2131232070;
    public static final int salesiq_chrishmas = 2131232071;
    public static final int salesiq_circle_bg = 2131232072;
    public static final int salesiq_clap = 2131232073;
    public static final int salesiq_coffee = 2131232074;
    public static final int salesiq_conversation_empty = 2131232075;
    public static final int salesiq_cool = 2131232076;
    public static final int salesiq_copy_icon = 2131232077;
    public static final int salesiq_cricket = 2131232078;
    public static final int salesiq_cruiser_bike = 2131232079;
    public static final int salesiq_curious = 2131232080;
    public static final int salesiq_delete_icon = 2131232081;
    public static final int salesiq_discus_throw = 2131232082;
    public static final int salesiq_diving = 2131232083;
    public static final int salesiq_doubt = 2131232084;
    public static final int salesiq_download_arrow = 2131232085;
    public static final int salesiq_drawable_top_shadow = 2131232086;
    public static final int salesiq_eid_mubarak = 2131232087;
    public static final int salesiq_equestrian = 2131232088;
    public static final int salesiq_evil = 2131232089;
    public static final int salesiq_facepalm = 2131232090;
    public static final int salesiq_failed_icon = 2131232091;
    public static final int salesiq_faint = 2131232092;
    public static final int salesiq_feedback_editext_bg = 2131232093;
    public static final int salesiq_feedback_submit_background = 2131232094;
    public static final int salesiq_feelingcold = 2131232095;
    public static final int salesiq_feelingwarm = 2131232096;
    public static final int salesiq_female_cyclist = 2131232097;
    public static final int salesiq_female_runner = 2131232098;
    public static final int salesiq_female_swimmer = 2131232099;
    public static final int salesiq_female_tennis_player = 2131232100;
    public static final int salesiq_female_tt_player = 2131232101;
    public static final int salesiq_female_volleyball_player = 2131232102;
    public static final int salesiq_fencing = 2131232103;
    public static final int salesiq_file_extension_background = 2131232104;
    public static final int salesiq_fileicon = 2131232105;
    public static final int salesiq_fire = 2131232106;
    public static final int salesiq_fire_engine = 2131232107;
    public static final int salesiq_fireextinguisher = 2131232108;
    public static final int salesiq_fireworks = 2131232109;
    public static final int salesiq_firstaid = 2131232110;
    public static final int salesiq_flag = 2131232111;
    public static final int salesiq_food = 2131232112;
    public static final int salesiq_foosball = 2131232113;
    public static final int salesiq_football = 2131232114;
    public static final int salesiq_football_player = 2131232115;
    public static final int salesiq_giftbox = 2131232116;
    public static final int salesiq_gold_medal = 2131232117;
    public static final int salesiq_golf = 2131232118;
    public static final int salesiq_golfer = 2131232119;
    public static final int salesiq_grinning = 2131232120;
    public static final int salesiq_gymnast = 2131232121;
    public static final int salesiq_hammer_throw = 2131232122;
    public static final int salesiq_happy = 2131232123;
    public static final int salesiq_headache = 2131232124;
    public static final int salesiq_high_jump = 2131232125;
    public static final int salesiq_hockey = 2131232126;
    public static final int salesiq_hockey_player = 2131232127;
    public static final int salesiq_hurdles = 2131232128;
    public static final int salesiq_ic_dropdown = 2131232129;
    public static final int salesiq_ic_wow = 2131232130;

    /**
     * This field is declared inside the run but numbered far below it. Its value, 2131231635, lies
     * between the 2131231179 and 2131231920 of the groups above. The run itself is unaffected: the
     * line above ends at 2131232130 and the next line continues at 2131232131.
     */
    public static final int ic_salesiq_icon = 2131231635;
    /**
     * The run resumes with 136 more fields: 2131232131 plus 135 gives 2131232266 at its last
     * entry.
     */
    public static final int salesiq_idea = 2131232131;
    public static final int salesiq_injured = 2131232132;
    public static final int salesiq_javelin_throw = 2131232133;
    public static final int salesiq_jealous = 2131232134;
    public static final int salesiq_joy = 2131232135;
    public static final int salesiq_judo = 2131232136;
    public static final int salesiq_kaaba = 2131232137;
    public static final int salesiq_karate = 2131232138;
    public static final int salesiq_linkicon_default = 2131232139;
    public static final int salesiq_links_list_bg = 2131232140;
    public static final int salesiq_long_jump = 2131232141;
    public static final int salesiq_love = 2131232142;
    public static final int salesiq_male_cyclist = 2131232143;
    public static final int salesiq_male_runner = 2131232144;
    public static final int salesiq_male_swimmer = 2131232145;
    public static final int salesiq_male_tennis_player = 2131232146;
    public static final int salesiq_male_tt_player = 2131232147;
    public static final int salesiq_male_volleyball_player = 2131232148;
    public static final int salesiq_mandancing = 2131232149;
    public static final int salesiq_medicine = 2131232150;
    public static final int salesiq_message_file = 2131232151;
    public static final int salesiq_messagecontainer_background_operator = 2131232152;
    public static final int salesiq_messagecontainer_background_visitor = 2131232153;
    public static final int salesiq_motor_scooter = 2131232154;
    public static final int salesiq_namaste = 2131232155;
    public static final int salesiq_neutral = 2131232156;
    public static final int salesiq_newyear = 2131232157;
    public static final int salesiq_notification_small_default = 2131232158;
    public static final int salesiq_operator_default_dark = 2131232159;
    public static final int salesiq_operator_default_light = 2131232160;
    public static final int salesiq_party = 2131232161;
    public static final int salesiq_passenger_ship = 2131232162;
    public static final int salesiq_peanuts = 2131232163;
    public static final int salesiq_pitcher = 2131232164;
    public static final int salesiq_pole_vault = 2131232165;
    public static final int salesiq_police_car = 2131232166;
    public static final int salesiq_poop = 2131232167;
    public static final int salesiq_prechatform_submit_button_bg = 2131232168;
    public static final int salesiq_rasinghand = 2131232169;
    public static final int salesiq_razz = 2131232170;
    public static final int salesiq_refugee = 2131232171;
    public static final int salesiq_relaxed = 2131232172;
    public static final int salesiq_replay_icon = 2131232173;
    public static final int salesiq_ripple = 2131232174;
    public static final int salesiq_running = 2131232175;
    public static final int salesiq_rythmic_gymnastics = 2131232176;
    public static final int salesiq_sad = 2131232177;
    public static final int salesiq_santa = 2131232178;
    public static final int salesiq_search = 2131232179;
    public static final int salesiq_search_empty = 2131232180;
    public static final int salesiq_search_toolbar_bg = 2131232181;
    public static final int salesiq_shooting = 2131232182;
    public static final int salesiq_shotput_throw = 2131232183;
    public static final int salesiq_shutup = 2131232184;
    public static final int salesiq_sick = 2131232185;
    public static final int salesiq_silver_medal = 2131232186;
    public static final int salesiq_singing = 2131232187;
    public static final int salesiq_sleepy = 2131232188;
    public static final int salesiq_smile = 2131232189;
    public static final int salesiq_smirk = 2131232190;
    public static final int salesiq_snooker = 2131232191;
    public static final int salesiq_snooker_player = 2131232192;
    public static final int salesiq_sports_bike = 2131232193;
    public static final int salesiq_stressed = 2131232194;
    public static final int salesiq_supersm = 2131232195;
    public static final int salesiq_surprise = 2131232196;
    public static final int salesiq_table_tennis = 2131232197;
    public static final int salesiq_target = 2131232198;
    public static final int salesiq_taxi = 2131232199;
    public static final int salesiq_tennis = 2131232200;
    public static final int salesiq_tensed = 2131232201;
    public static final int salesiq_thinking = 2131232202;
    public static final int salesiq_thug = 2131232203;
    public static final int salesiq_thumbsdown = 2131232204;
    public static final int salesiq_thumbsup = 2131232205;
    public static final int salesiq_timer_sdk = 2131232206;
    public static final int salesiq_tired = 2131232207;
    public static final int salesiq_train = 2131232208;
    public static final int salesiq_typing_background = 2131232209;
    public static final int salesiq_upset = 2131232210;
    /**
     * Within this stretch every name and every value is unique, so a name found here maps to
     * exactly one number, and each number to exactly one name.
     */
    public static final int salesiq_vector_angry = 2131232211;
    public static final int salesiq_vector_article = 2131232212;
    public static final int salesiq_vector_article_dark = 2131232213;
    public static final int salesiq_vector_attach = 2131232214;
    public static final int salesiq_vector_attach_file = 2131232215;
    public static final int salesiq_vector_audio_icon = 2131232216;
    public static final int salesiq_vector_bot_default = 2131232217;
    public static final int salesiq_vector_calendar = 2131232218;
    public static final int salesiq_vector_camera = 2131232219;
    public static final int salesiq_vector_cancel_dark = 2131232220;
    public static final int salesiq_vector_cancel_light = 2131232221;
    public static final int salesiq_vector_chat = 2131232222;
    public static final int salesiq_vector_chat_floating = 2131232223;
    public static final int salesiq_vector_dislike = 2131232224;
    public static final int salesiq_vector_dislike_flat = 2131232225;
    public static final int salesiq_vector_download = 2131232226;
    public static final int salesiq_vector_endchat_timer = 2131232227;
    public static final int salesiq_vector_excited = 2131232228;
    public static final int salesiq_vector_faq = 2131232229;
    public static final int salesiq_vector_happy = 2131232230;
    public static final int salesiq_vector_image = 2131232231;
    public static final int salesiq_vector_like = 2131232232;
    public static final int salesiq_vector_like_flat = 2131232233;
    public static final int salesiq_vector_location = 2131232234;
    public static final int salesiq_vector_location_radius = 2131232235;
    public static final int salesiq_vector_media_file = 2131232236;
    public static final int salesiq_vector_mic = 2131232237;
    public static final int salesiq_vector_mylocation = 2131232238;
    public static final int salesiq_vector_nav_left = 2131232239;
    public static final int salesiq_vector_nav_right = 2131232240;
    public static final int salesiq_vector_navigation_back = 2131232241;
    public static final int salesiq_vector_neutral = 2131232242;
    public static final int salesiq_vector_pause = 2131232243;
    public static final int salesiq_vector_play = 2131232244;
    public static final int salesiq_vector_resend = 2131232245;
    public static final int salesiq_vector_sad = 2131232246;
    public static final int salesiq_vector_screenshot = 2131232247;
    public static final int salesiq_vector_search = 2131232248;
    public static final int salesiq_vector_send = 2131232249;
    public static final int salesiq_vector_star = 2131232250;
    public static final int salesiq_vector_video = 2131232251;
    public static final int salesiq_victory = 2131232252;
    public static final int salesiq_visibility = 2131232253;
    public static final int salesiq_visibility_off = 2131232254;
    public static final int salesiq_volleyball = 2131232255;
    public static final int salesiq_weightlifting = 2131232256;
    public static final int salesiq_widget_article = 2131232257;
    public static final int salesiq_widget_input_send = 2131232258;
    public static final int salesiq_wink = 2131232259;
    public static final int salesiq_womandancing = 2131232260;
    public static final int salesiq_worry = 2131232261;
    public static final int salesiq_wrestling = 2131232262;
    public static final int salesiq_yoga = 2131232263;
    public static final int salesiq_yoyo = 2131232264;
    public static final int salesiq_yuck = 2131232265;
    public static final int salesiq_yummy = 2131232266;
    /**
     * Ten numbers after 2131232266 go unnamed. Four consecutive values, 2131232277 to 2131232280,
     * follow.
     */
    public static final int siq_dialog_background = 2131232277;
    public static final int siq_system_generated = 2131232278;
    public static final int siq_system_generated_dark = 2131232279;
    public static final int siq_video_detail_bg = 2131232280;
    /**
     * 2131232291 comes ten unnamed numbers after 2131232280 and has no adjacent value on either
     * side.
     */
    public static final int startchat_background = 2131232291;

    /**
     * Four numbers, 2131232292 through 2131232295, are skipped before this value.
     */
    public static final int suggestion_parent_background = 2131232296;
    /**
     * 35 numbers are skipped before this pair. 2131232332 and 2131232333 are adjacent values even
     * though blank lines separate their declarations.
     */
    public static final int tooltip_frame_dark = 2131232332;

    /**
     * This is the largest value in the class. An int tops out at 2147483647, which leaves 16251314
     * above this value. A literal larger than that maximum will not compile as an int, so any new
     * id has to fit in that range.
     */
    public static final int tooltip_frame_light = 2131232333;



}
