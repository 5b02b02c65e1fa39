package com.Zensavik.PDsk;

/**
 * One operator row: logo drawable, display name and the operator code sent to the server.
 */
public class OperatorModel {
    private int img;
    private String name;
    private String opCode;

    public OperatorModel(int img, String name, String opCode) {
        this.img = img;
        this.name = name;
        this.opCode = opCode;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
