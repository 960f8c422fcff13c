package com.seldelin.shequ.activity.user;

/**
 * 卡管理和消费记录里的"修改支付密码"（参数 "number" 为卡号）。卡的支付密码就是账户的统一支付密码，
 * 所以走与设置页相同的流程：先校验当前密码，再设置新密码。
 */
public class ChangePayPasswordActivity extends CheckPayPwdActivity {
}
