// Stand-in for HMS's pay result; the pay stand-in never gives one.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
