/*
 * Holds a response payload that Gson fills in: display flags, an online-matches string, a chat bot
 * model, the component list from the JSON key "components", a CalResponseVO, and the current time
 * as text and as a long. Each MyJsComponent carries its JSON type, key and data and, through
 * MyJsSection, a view type and position.
 */
package com.telmelia.android.models.newmodel;

import com.google.gson.annotations.SerializedName;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.MyJsSection;

import java.io.Serializable;
import java.util.ArrayList;

public class MyJsNewModel extends GenericDataModel implements Serializable {
    public boolean showGreetingHeader;
    public boolean showSettingDialog;
    public String showOnlineMatches;
    public ChatBotModel chatBotModel;
    /**
     * Gson reads this list from "components" and leaves it null when that key is absent;
     * getMyJsComponents returns the list itself, so changes made by callers change this model.
     */
    @SerializedName("components")
    private ArrayList<MyJsComponent> myJsComponents;
    private CalResponseVO calComponent;
    public String currentTime;
    public long currentTimeStamp;

    public CalResponseVO getCalComponent() {
        return calComponent;
    }

    public ArrayList<MyJsComponent> getMyJsComponents() {
        return myJsComponents;
    }

    public void setCalComponent(CalResponseVO calComponent) {
        this.calComponent = calComponent;
    }

    public static class MyJsComponent extends MyJsSection {
        @SerializedName("type")
        private String componentType;

        @SerializedName("key")
        private String key;

        @SerializedName("data")
        private EtagResponseModel data;

        /**
         * The no-argument constructor leaves componentType, key and data null and calls
         * MyJsSection's no-argument constructor.
         */
        public MyJsComponent() {
        }

        public MyJsComponent(int viewType, int position) {
            super(viewType, position);
        }

        public MyJsComponent(String componentType, String key, EtagResponseModel data) {
            this.componentType = componentType;
            this.key = key;
            this.data = data;
        }

        public MyJsComponent(int viewType, int position, String componentType, String key, EtagResponseModel data) {
            super(viewType, position);
            this.componentType = componentType;
            this.key = key;
            this.data = data;
        }

        public String getComponentType() {
            return componentType;
        }

        public EtagResponseModel getData() {
            return data;
        }

        public String getKey() {
            return key;
        }

        public void setComponentType(String componentType) {
            this.componentType = componentType;
        }

        public void setData(EtagResponseModel data) {
            this.data = data;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
