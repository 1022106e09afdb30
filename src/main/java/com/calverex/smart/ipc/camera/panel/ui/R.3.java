package com.calverex.smart.ipc.camera.panel.ui;

public final class R {
  public static final class dimen {
    public static int thing_dp_352=0x7f070446;

    public static int thing_dp_353=0x7f070447;

    public static int thing_dp_354=0x7f070448;

    public static int thing_dp_355=0x7f070449;

    public static int thing_dp_356=0x7f07044a;

    public static int thing_dp_357=0x7f07044b;

    public static int thing_dp_358=0x7f07044c;

    public static int thing_dp_359=0x7f07044d;

    public static int thing_dp_35_minus=0x7f07044e;

    public static int thing_dp_36=0x7f07044f;

    public static int thing_dp_360=0x7f070450;

    public static int thing_dp_361=0x7f070451;

    public static int thing_dp_362=0x7f070452;

    public static int thing_dp_363=0x7f070453;

    public static int thing_dp_364=0x7f070454;

    public static int thing_dp_365=0x7f070455;

    public static int thing_dp_366=0x7f070456;

    public static int thing_dp_367=0x7f070457;

    public static int thing_dp_368=0x7f070458;

    public static int thing_dp_369=0x7f070459;

    public static int thing_dp_36_minus=0x7f07045a;

    public static int thing_dp_37=0x7f07045b;

    public static int thing_dp_370=0x7f07045c;

    public static int thing_dp_371=0x7f07045d;

    public static int thing_dp_372=0x7f07045e;

    public static int thing_dp_373=0x7f07045f;

    public static int thing_dp_374=0x7f070460;

    public static int thing_dp_375=0x7f070461;

    public static int thing_dp_376=0x7f070462;

    public static int thing_dp_377=0x7f070463;

    public static int thing_dp_378=0x7f070464;

    public static int thing_dp_379=0x7f070465;

    public static int thing_dp_37_minus=0x7f070466;

    public static int thing_dp_38=0x7f070467;

    public static int thing_dp_380=0x7f070468;

    public static int thing_dp_381=0x7f070469;

    public static int thing_dp_382=0x7f07046a;

    public static int thing_dp_383=0x7f07046b;

    public static int thing_dp_384=0x7f07046c;

    public static int thing_dp_385=0x7f07046d;

    public static int thing_dp_386=0x7f07046e;

    public static int thing_dp_387=0x7f07046f;

    public static int thing_dp_388=0x7f070470;

    public static int thing_dp_389=0x7f070471;

    public static int thing_dp_38_minus=0x7f070472;

    public static int thing_dp_39=0x7f070473;

    public static int thing_dp_390=0x7f070474;

    public static int thing_dp_391=0x7f070475;

    public static int thing_dp_392=0x7f070476;

    public static int thing_dp_393=0x7f070477;

    public static int thing_dp_394=0x7f070478;

    public static int thing_dp_395=0x7f070479;

    public static int thing_dp_396=0x7f07047a;

    public static int thing_dp_397=0x7f07047b;

    public static int thing_dp_398=0x7f07047c;

    public static int thing_dp_399=0x7f07047d;

    public static int thing_dp_39_minus=0x7f07047e;

    public static int thing_dp_3_minus=0x7f07047f;

    public static int thing_dp_4=0x7f070480;

    public static int thing_dp_40=0x7f070481;

    public static int thing_dp_400=0x7f070482;

    public static int thing_dp_401=0x7f070483;

    public static int thing_dp_402=0x7f070484;

    public static int thing_dp_403=0x7f070485;

    public static int thing_dp_404=0x7f070486;

    public static int thing_dp_405=0x7f070487;

    public static int thing_dp_406=0x7f070488;

    public static int thing_dp_407=0x7f070489;

    public static int thing_dp_408=0x7f07048a;

    public static int thing_dp_409=0x7f07048b;

    public static int thing_dp_40_minus=0x7f07048c;

    public static int thing_dp_41=0x7f07048d;

    public static int thing_dp_410=0x7f07048e;

    public static int thing_dp_411=0x7f07048f;

    public static int thing_dp_412=0x7f070490;

    public static int thing_dp_413=0x7f070491;

    public static int thing_dp_414=0x7f070492;

    public static int thing_dp_415=0x7f070493;

    public static int thing_dp_416=0x7f070494;

    public static int thing_dp_417=0x7f070495;

    public static int thing_dp_418=0x7f070496;

    public static int thing_dp_419=0x7f070497;

    public static int thing_dp_41_minus=0x7f070498;

    public static int thing_dp_42=0x7f070499;

    public static int thing_dp_420=0x7f07049a;

    public static int thing_dp_421=0x7f07049b;

    public static int thing_dp_422=0x7f07049c;

    public static int thing_dp_423=0x7f07049d;

    public static int thing_dp_424=0x7f07049e;

    public static int thing_dp_425=0x7f07049f;

    public static int thing_dp_426=0x7f0704a0;

    public static int thing_dp_427=0x7f0704a1;

    public static int thing_dp_428=0x7f0704a2;

    public static int thing_dp_429=0x7f0704a3;

    public static int thing_dp_42_minus=0x7f0704a4;

    public static int thing_dp_43=0x7f0704a5;

    public static int thing_dp_430=0x7f0704a6;

    public static int thing_dp_431=0x7f0704a7;

    public static int thing_dp_432=0x7f0704a8;

    public static int thing_dp_433=0x7f0704a9;

    public static int thing_dp_434=0x7f0704aa;

    public static int thing_dp_435=0x7f0704ab;

    public static int thing_dp_436=0x7f0704ac;

    public static int thing_dp_437=0x7f0704ad;

    public static int thing_dp_438=0x7f0704ae;

    public static int thing_dp_439=0x7f0704af;

    public static int thing_dp_43_minus=0x7f0704b0;

    public static int thing_dp_44=0x7f0704b1;

    public static int thing_dp_440=0x7f0704b2;

    public static int thing_dp_441=0x7f0704b3;

    public static int thing_dp_442=0x7f0704b4;

    public static int thing_dp_443=0x7f0704b5;

    public static int thing_dp_444=0x7f0704b6;

    public static int thing_dp_445=0x7f0704b7;

    public static int thing_dp_446=0x7f0704b8;

    public static int thing_dp_447=0x7f0704b9;

    public static int thing_dp_448=0x7f0704ba;

    public static int thing_dp_449=0x7f0704bb;

    public static int thing_dp_44_minus=0x7f0704bc;

    public static int thing_dp_45=0x7f0704bd;

    public static int thing_dp_450=0x7f0704be;

    public static int thing_dp_451=0x7f0704bf;

    public static int thing_dp_452=0x7f0704c0;

    public static int thing_dp_453=0x7f0704c1;

    public static int thing_dp_454=0x7f0704c2;

    public static int thing_dp_455=0x7f0704c3;

    public static int thing_dp_456=0x7f0704c4;

    public static int thing_dp_457=0x7f0704c5;

    public static int thing_dp_458=0x7f0704c6;

    public static int thing_dp_459=0x7f0704c7;

    public static int thing_dp_45_minus=0x7f0704c8;

    public static int thing_dp_46=0x7f0704c9;

    public static int thing_dp_460=0x7f0704ca;

    public static int thing_dp_461=0x7f0704cb;

    public static int thing_dp_462=0x7f0704cc;

    public static int thing_dp_463=0x7f0704cd;

    public static int thing_dp_464=0x7f0704ce;

    public static int thing_dp_465=0x7f0704cf;

    public static int thing_dp_466=0x7f0704d0;

    public static int thing_dp_467=0x7f0704d1;

    public static int thing_dp_468=0x7f0704d2;

    public static int thing_dp_469=0x7f0704d3;

    public static int thing_dp_46_minus=0x7f0704d4;

    public static int thing_dp_47=0x7f0704d5;

    public static int thing_dp_470=0x7f0704d6;

    public static int thing_dp_471=0x7f0704d7;

    public static int thing_dp_472=0x7f0704d8;

    public static int thing_dp_473=0x7f0704d9;

    public static int thing_dp_474=0x7f0704da;

    public static int thing_dp_475=0x7f0704db;

    public static int thing_dp_476=0x7f0704dc;

    public static int thing_dp_477=0x7f0704dd;

    public static int thing_dp_478=0x7f0704de;

    public static int thing_dp_479=0x7f0704df;

    public static int thing_dp_47_minus=0x7f0704e0;

    public static int thing_dp_48=0x7f0704e1;

    public static int thing_dp_480=0x7f0704e2;

    public static int thing_dp_481=0x7f0704e3;

    public static int thing_dp_482=0x7f0704e4;

    public static int thing_dp_483=0x7f0704e5;

    public static int thing_dp_484=0x7f0704e6;

    public static int thing_dp_485=0x7f0704e7;

    public static int thing_dp_486=0x7f0704e8;

    public static int thing_dp_487=0x7f0704e9;

    public static int thing_dp_488=0x7f0704ea;

    public static int thing_dp_489=0x7f0704eb;

    public static int thing_dp_48_minus=0x7f0704ec;

    public static int thing_dp_49=0x7f0704ed;

    public static int thing_dp_490=0x7f0704ee;

    public static int thing_dp_491=0x7f0704ef;

    public static int thing_dp_492=0x7f0704f0;

    public static int thing_dp_493=0x7f0704f1;

    public static int thing_dp_494=0x7f0704f2;

    public static int thing_dp_495=0x7f0704f3;

    public static int thing_dp_496=0x7f0704f4;

    public static int thing_dp_497=0x7f0704f5;

    public static int thing_dp_498=0x7f0704f6;

    public static int thing_dp_499=0x7f0704f7;

    public static int thing_dp_49_minus=0x7f0704f8;

    public static int thing_dp_4_minus=0x7f0704f9;

    public static int thing_dp_5=0x7f0704fa;

    public static int thing_dp_50=0x7f0704fb;

    public static int thing_dp_500=0x7f0704fc;

    public static int thing_dp_50_minus=0x7f0704fd;

    public static int thing_dp_51=0x7f0704fe;

    public static int thing_dp_51_minus=0x7f0704ff;

    public static int thing_dp_52=0x7f070500;

    public static int thing_dp_52_minus=0x7f070501;

    public static int thing_dp_53=0x7f070502;

    public static int thing_dp_53_minus=0x7f070503;

    public static int thing_dp_54=0x7f070504;

    public static int thing_dp_54_minus=0x7f070505;

    public static int thing_dp_55=0x7f070506;

    public static int thing_dp_55_minus=0x7f070507;

    public static int thing_dp_56=0x7f070508;

    public static int thing_dp_56_minus=0x7f070509;

    public static int thing_dp_57=0x7f07050a;

    public static int thing_dp_57_minus=0x7f07050b;

    public static int thing_dp_58=0x7f07050c;

    public static int thing_dp_58_minus=0x7f07050d;

    public static int thing_dp_59=0x7f07050e;

    public static int thing_dp_59_minus=0x7f07050f;

    public static int thing_dp_5_minus=0x7f070510;

    public static int thing_dp_6=0x7f070511;

    public static int thing_dp_60=0x7f070512;

    public static int thing_dp_60_minus=0x7f070513;

    public static int thing_dp_61=0x7f070514;

    public static int thing_dp_61_minus=0x7f070515;

    public static int thing_dp_62=0x7f070516;

    public static int thing_dp_62_minus=0x7f070517;

    public static int thing_dp_63=0x7f070518;

    public static int thing_dp_63_minus=0x7f070519;

    public static int thing_dp_64=0x7f07051a;

    public static int thing_dp_64_minus=0x7f07051b;

    public static int thing_dp_65=0x7f07051c;

    public static int thing_dp_65_minus=0x7f07051d;

    public static int thing_dp_66=0x7f07051e;

    public static int thing_dp_66_minus=0x7f07051f;

    public static int thing_dp_67=0x7f070520;

    public static int thing_dp_67_minus=0x7f070521;

    public static int thing_dp_68=0x7f070522;

    public static int thing_dp_68_minus=0x7f070523;

    public static int thing_dp_69=0x7f070524;

    public static int thing_dp_69_minus=0x7f070525;

    public static int thing_dp_6_minus=0x7f070526;

    public static int thing_dp_7=0x7f070527;

    public static int thing_dp_70=0x7f070528;

    public static int thing_dp_70_minus=0x7f070529;

    public static int thing_dp_71=0x7f07052a;

    public static int thing_dp_71_minus=0x7f07052b;

    public static int thing_dp_72=0x7f07052c;

    public static int thing_dp_72_minus=0x7f07052d;

    public static int thing_dp_73=0x7f07052e;

    public static int thing_dp_73_minus=0x7f07052f;

    public static int thing_dp_74=0x7f070530;

    public static int thing_dp_74_minus=0x7f070531;

    public static int thing_dp_75=0x7f070532;

    public static int thing_dp_75_minus=0x7f070533;

    public static int thing_dp_76=0x7f070534;

    public static int thing_dp_76_minus=0x7f070535;

    public static int thing_dp_77=0x7f070536;

    public static int thing_dp_77_minus=0x7f070537;

    public static int thing_dp_78=0x7f070538;

    public static int thing_dp_78_minus=0x7f070539;

    public static int thing_dp_79=0x7f07053a;

    public static int thing_dp_79_minus=0x7f07053b;

    public static int thing_dp_7_minus=0x7f07053c;

    public static int thing_dp_8=0x7f07053d;

    public static int thing_dp_80=0x7f07053e;

    public static int thing_dp_80_minus=0x7f07053f;

    public static int thing_dp_81=0x7f070540;

    public static int thing_dp_81_minus=0x7f070541;

    public static int thing_dp_82=0x7f070542;

    public static int thing_dp_82_minus=0x7f070543;

    public static int thing_dp_83=0x7f070544;

    public static int thing_dp_83_minus=0x7f070545;

    public static int thing_dp_84=0x7f070546;

    public static int thing_dp_84_minus=0x7f070547;

    public static int thing_dp_85=0x7f070548;

    public static int thing_dp_85_minus=0x7f070549;

    public static int thing_dp_86=0x7f07054a;

    public static int thing_dp_86_minus=0x7f07054b;

    public static int thing_dp_87=0x7f07054c;

    public static int thing_dp_87_minus=0x7f07054d;

    public static int thing_dp_88=0x7f07054e;

    public static int thing_dp_88_minus=0x7f07054f;

    public static int thing_dp_89=0x7f070550;

    public static int thing_dp_89_minus=0x7f070551;

    public static int thing_dp_8_minus=0x7f070552;

    public static int thing_dp_9=0x7f070553;

    public static int thing_dp_90=0x7f070554;

    public static int thing_dp_90_minus=0x7f070555;

    public static int thing_dp_91=0x7f070556;

    public static int thing_dp_91_minus=0x7f070557;

    public static int thing_dp_92=0x7f070558;

    public static int thing_dp_92_minus=0x7f070559;

    public static int thing_dp_93=0x7f07055a;

    public static int thing_dp_93_minus=0x7f07055b;

    public static int thing_dp_94=0x7f07055c;

    public static int thing_dp_94_minus=0x7f07055d;

    public static int thing_dp_95=0x7f07055e;

    public static int thing_dp_95_minus=0x7f07055f;

    public static int thing_dp_96=0x7f070560;

    public static int thing_dp_96_minus=0x7f070561;

    public static int thing_dp_97=0x7f070562;

    public static int thing_dp_97_minus=0x7f070563;

    public static int thing_dp_98=0x7f070564;

    public static int thing_dp_98_minus=0x7f070565;

    public static int thing_dp_99=0x7f070566;

    public static int thing_dp_99_minus=0x7f070567;

    public static int thing_dp_9_minus=0x7f070568;

    public static int thing_mg_0_6=0x7f070569;

    public static int thing_mg_1=0x7f07056a;

    public static int thing_mg_10=0x7f07056b;

    public static int thing_mg_100=0x7f07056c;

    public static int thing_mg_102=0x7f07056d;

    public static int thing_mg_104=0x7f07056e;

    public static int thing_mg_107=0x7f07056f;

    public static int thing_mg_108=0x7f070570;

    public static int thing_mg_11=0x7f070571;

    public static int thing_mg_110=0x7f070572;

    public static int thing_mg_114=0x7f070573;

    public static int thing_mg_115=0x7f070574;

    public static int thing_mg_12=0x7f070575;

    public static int thing_mg_120=0x7f070576;

    public static int thing_mg_122=0x7f070577;

    public static int thing_mg_125=0x7f070578;

    public static int thing_mg_128=0x7f070579;

    public static int thing_mg_13=0x7f07057a;

    public static int thing_mg_14=0x7f07057b;

    public static int thing_mg_140=0x7f07057c;

    public static int thing_mg_144=0x7f07057d;

    public static int thing_mg_145=0x7f07057e;

    public static int thing_mg_15=0x7f07057f;

    public static int thing_mg_159=0x7f070580;

    public static int thing_mg_16=0x7f070581;

    public static int thing_mg_160=0x7f070582;

    public static int thing_mg_17=0x7f070583;

    public static int thing_mg_174=0x7f070584;

    public static int thing_mg_176=0x7f070585;

    public static int thing_mg_18=0x7f070586;

    public static int thing_mg_19=0x7f070587;

    public static int thing_mg_190=0x7f070588;

    public static int thing_mg_2=0x7f070589;

    public static int thing_mg_20=0x7f07058a;

    public static int thing_mg_200=0x7f07058b;

    public static int thing_mg_21=0x7f07058c;

    public static int thing_mg_214=0x7f07058d;

    public static int thing_mg_22=0x7f07058e;

    public static int thing_mg_23=0x7f07058f;

    public static int thing_mg_24=0x7f070590;

    public static int thing_mg_240=0x7f070591;

    public static int thing_mg_245=0x7f070592;

    public static int thing_mg_25=0x7f070593;

    public static int thing_mg_26=0x7f070594;

    public static int thing_mg_27=0x7f070595;

    public static int thing_mg_28=0x7f070596;

    public static int thing_mg_29=0x7f070597;

    public static int thing_mg_3=0x7f070598;

    public static int thing_mg_30=0x7f070599;

    public static int thing_mg_31=0x7f07059a;

    public static int thing_mg_32=0x7f07059b;

    public static int thing_mg_34=0x7f07059c;

    public static int thing_mg_35=0x7f07059d;

    public static int thing_mg_36=0x7f07059e;

    public static int thing_mg_360=0x7f07059f;

    public static int thing_mg_38=0x7f0705a0;

    public static int thing_mg_4=0x7f0705a1;

    public static int thing_mg_40=0x7f0705a2;

    public static int thing_mg_42=0x7f0705a3;

    public static int thing_mg_43=0x7f0705a4;

    public static int thing_mg_44=0x7f0705a5;

    public static int thing_mg_440=0x7f0705a6;

    public static int thing_mg_45=0x7f0705a7;

    public static int thing_mg_46=0x7f0705a8;

    public static int thing_mg_47=0x7f0705a9;

    public static int thing_mg_48=0x7f0705aa;

    public static int thing_mg_49=0x7f0705ab;

    public static int thing_mg_5=0x7f0705ac;

    public static int thing_mg_50=0x7f0705ad;

    public static int thing_mg_52=0x7f0705ae;

    public static int thing_mg_53=0x7f0705af;

    public static int thing_mg_54=0x7f0705b0;

    public static int thing_mg_55=0x7f0705b1;

    public static int thing_mg_56=0x7f0705b2;

    public static int thing_mg_58=0x7f0705b3;

    public static int thing_mg_59=0x7f0705b4;

    public static int thing_mg_6=0x7f0705b5;

    public static int thing_mg_60=0x7f0705b6;

    public static int thing_mg_62=0x7f0705b7;

    public static int thing_mg_64=0x7f0705b8;

    public static int thing_mg_65=0x7f0705b9;

    public static int thing_mg_66=0x7f0705ba;

    public static int thing_mg_67=0x7f0705bb;

    public static int thing_mg_68=0x7f0705bc;

    public static int thing_mg_7=0x7f0705bd;

    public static int thing_mg_70=0x7f0705be;

    public static int thing_mg_71=0x7f0705bf;

    public static int thing_mg_72=0x7f0705c0;

    public static int thing_mg_73=0x7f0705c1;

    public static int thing_mg_74=0x7f0705c2;

    public static int thing_mg_75=0x7f0705c3;

    public static int thing_mg_76=0x7f0705c4;

    public static int thing_mg_77=0x7f0705c5;

    public static int thing_mg_78=0x7f0705c6;

    public static int thing_mg_8=0x7f0705c7;

    public static int thing_mg_80=0x7f0705c8;

    public static int thing_mg_82=0x7f0705c9;

    public static int thing_mg_84=0x7f0705ca;

    public static int thing_mg_85=0x7f0705cb;

    public static int thing_mg_86=0x7f0705cc;

    public static int thing_mg_88=0x7f0705cd;

    public static int thing_mg_9=0x7f0705ce;

    public static int thing_mg_90=0x7f0705cf;

    public static int thing_mg_92=0x7f0705d0;

    public static int thing_mg_99=0x7f0705d1;

    public static int thing_sp_10=0x7f0705d2;

    public static int thing_sp_11=0x7f0705d3;

    public static int thing_sp_12=0x7f0705d4;

    public static int thing_sp_13=0x7f0705d5;

    public static int thing_sp_14=0x7f0705d6;

    public static int thing_sp_15=0x7f0705d7;

    public static int thing_sp_16=0x7f0705d8;

    public static int thing_sp_17=0x7f0705d9;

    public static int thing_sp_18=0x7f0705da;

    public static int thing_sp_19=0x7f0705db;

    public static int thing_sp_20=0x7f0705dc;

    public static int thing_sp_21=0x7f0705dd;

    public static int thing_sp_22=0x7f0705de;

    public static int thing_sp_23=0x7f0705df;

    public static int thing_sp_24=0x7f0705e0;

    public static int thing_sp_25=0x7f0705e1;

    public static int thing_sp_26=0x7f0705e2;

    public static int thing_sp_27=0x7f0705e3;

    public static int thing_sp_28=0x7f0705e4;

    public static int thing_sp_29=0x7f0705e5;

    public static int thing_sp_30=0x7f0705e6;

    public static int thing_sp_31=0x7f0705e7;

    public static int thing_sp_32=0x7f0705e8;

    public static int thing_sp_33=0x7f0705e9;

    public static int thing_sp_34=0x7f0705ea;

    public static int thing_sp_35=0x7f0705eb;

    public static int thing_sp_36=0x7f0705ec;

    public static int thing_sp_37=0x7f0705ed;

    public static int thing_sp_38=0x7f0705ee;

    public static int thing_sp_39=0x7f0705ef;

    public static int thing_sp_40=0x7f0705f0;

    public static int thing_sp_41=0x7f0705f1;

    public static int thing_sp_42=0x7f0705f2;

    public static int thing_sp_43=0x7f0705f3;

    public static int thing_sp_44=0x7f0705f4;

    public static int thing_sp_45=0x7f0705f5;

    public static int thing_sp_46=0x7f0705f6;

    public static int thing_sp_47=0x7f0705f7;

    public static int thing_sp_48=0x7f0705f8;

    public static int thing_sp_49=0x7f0705f9;

    public static int thing_sp_50=0x7f0705fa;

    public static int thing_sp_51=0x7f0705fb;

    public static int thing_sp_52=0x7f0705fc;

    public static int thing_sp_53=0x7f0705fd;

    public static int thing_sp_54=0x7f0705fe;

    public static int thing_sp_55=0x7f0705ff;

    public static int thing_sp_9=0x7f070600;

    public static int thing_title_size=0x7f070663;

    public static int thing_top_margin=0x7f070664;

    public static int thumb_text_padding=0x7f070667;

    public static int thumb_text_size=0x7f070668;

    public static int toolbar_height=0x7f070669;

    public static int toolbar_item_width=0x7f07066a;

    public static int ts_10=0x7f070673;

    public static int ts_11=0x7f070674;

    public static int ts_12=0x7f070675;

    public static int ts_13=0x7f070676;

    public static int ts_14=0x7f070677;

    public static int ts_15=0x7f070678;

  }
}
