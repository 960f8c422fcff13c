// Stands in for the Qiyu customer-service SDK's YSFOptions (the SDK's settings). Plain stand-in.
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
