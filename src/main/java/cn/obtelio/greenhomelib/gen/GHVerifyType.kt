package cn.obtelio.greenhomelib.gen

/**
 * Declaration order fixes ordinal() and values(). Adding new constants at the end keeps the
 * existing ordinals, for example Register 0 and UnRegister 6.
 */
enum class GHVerifyType{

    Register,//注册

    Forget,//忘记密码

    Login,//登录

    Business,//业务

    CertifiedApartment,//一键认证房产

    UpdatePhone,//修改手机

    UnRegister,//注销
    ;

}
