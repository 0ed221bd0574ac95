package com.example.bean;

/**
 * A teacher's introduction: subject, style, intro text and the URL of the QR code image.
 */
public class Tea_IntBase extends Basebean {
    private String subject;
    private String style;
    private String intro;
    private String qrcode;

    public String getSubject() {
        return subject;
    }

    public String getStyle() {
        return style;
    }

    public String getIntro() {
        return intro;
    }

    public String getQrcode() {
        return qrcode;
    }
}
