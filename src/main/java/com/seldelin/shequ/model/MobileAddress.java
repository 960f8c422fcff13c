package com.seldelin.shequ.model;

public class MobileAddress {
}
