package com.am.grammarquiz;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int answer_button=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bigbuttonbackground=0x7f020002;
        public static final int button=0x7f020003;
        public static final int buttonbackground=0x7f020004;
        public static final int checkbox=0x7f020005;
        public static final int checkbox_checked=0x7f020006;
        public static final int checkbox_selector=0x7f020007;
        public static final int feedbackbutton=0x7f020008;
        public static final int green_check=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int next_button=0x7f02000c;
        public static final int radiobutton_selector=0x7f02000d;
        public static final int red=0x7f02000e;
        public static final int red_minus=0x7f02000f;
        public static final int startbutton=0x7f020010;
        public static final int testbutton=0x7f020011;
    }
    public static final class id {
        public static final int accentbutton=0x7f07000e;
        public static final int accents=0x7f070017;
        public static final int accenttest=0x7f070018;
        public static final int answerCheckBox=0x7f070003;
        public static final int bestMark=0x7f070015;
        public static final int bestScore=0x7f070011;
        public static final int btnAnswer=0x7f070007;
        public static final int btnNext=0x7f070008;
        public static final int chooseTest=0x7f070014;
        public static final int feedbackbutton=0x7f07000d;
        public static final int greencheck=0x7f070001;
        public static final int listAnswers=0x7f070006;
        public static final int listItem=0x7f070000;
        public static final int mark=0x7f07000b;
        public static final int menu_settings=0x7f070019;
        public static final int onemoretest=0x7f07000c;
        public static final int questionNo=0x7f070004;
        public static final int questionText=0x7f070005;
        public static final int redcircle=0x7f070002;
        public static final int resultTitle=0x7f070009;
        public static final int results=0x7f07000a;
        public static final int selectTest=0x7f070010;
        public static final int selectTestItemLayout=0x7f07000f;
        public static final int startText=0x7f070012;
        public static final int testList=0x7f070016;
        public static final int testListHeader=0x7f070013;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int quest=0x7f030001;
        public static final int result=0x7f030002;
        public static final int testlistitem=0x7f030003;
        public static final int testmenu=0x7f030004;
    }
    public static final class menu {
        public static final int activity_quiz_main=0x7f060000;
    }
    public static final class string {
        public static final int answerBtn=0x7f040006;
        public static final int app_name=0x7f040000;
        public static final int areyousure=0x7f04000f;
        public static final int free=0x7f04000b;
        public static final int hello_world=0x7f040001;
        public static final int market_error=0x7f040011;
        public static final int menu_settings=0x7f040002;
        public static final int next_button=0x7f040004;
        public static final int no=0x7f04000e;
        public static final int nomark=0x7f040013;
        public static final int out_of=0x7f040007;
        public static final int question=0x7f040003;
        public static final int quittest=0x7f040010;
        public static final int result_title=0x7f040005;
        public static final int startText0=0x7f040009;
        public static final int startText1=0x7f040008;
        public static final int startText3=0x7f04000a;
        public static final int test=0x7f04000c;
        public static final int testNo=0x7f040012;
        public static final int yes=0x7f04000d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
