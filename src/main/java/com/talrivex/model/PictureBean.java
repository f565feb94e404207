/*
 * Holds a brand detail answer: a status code and one BrandBean that nests image, video, tag and
 * comment lists. PictureBean is the only Parcelable type here. It writes the code as an int and
 * hands the whole BrandBean tree to Java serialization as a single value, so every nested bean
 * must stay Serializable for a parcel write to succeed. Every type exposes getters only, so
 * callers cannot change an object once it is filled. Reading back goes through CREATOR, which
 * calls the Parcel constructor to read the two values in the order writeToParcel wrote them.
 */
package com.talrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * /api/brand/info answer. Parcelable so it can go into a Bundle; the brand and everything it holds
 * is Serializable and travels in the parcel as one serialized value.
 */
public class PictureBean implements Parcelable {

    /**
     * Status code of the answer; the model does not interpret its values.
     */
    private int code;
    /**
     * Null when the answer carries no brand; writeSerializable and readSerializable carry a null
     * through as null.
     */
    private BrandBean brand;

    public int getCode() {
        return code;
    }

    public BrandBean getBrand() {
        return brand;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads an int first and then the serializable, so a
        // new field must go at the same position in both methods.
        dest.writeInt(code);
        // Serializes the whole brand tree, including all nested lists; a nested type that is not
        // Serializable makes this write fail at run time.
        dest.writeSerializable(brand);
    }

    /**
     * Leaves code at 0 and brand null.
     */
    public PictureBean() {
    }

    /**
     * Mirrors writeToParcel: the int first, then the serialized brand, cast back to BrandBean.
     */
    protected PictureBean(Parcel in) {
        code = in.readInt();
        // The cast holds only while writeToParcel puts a BrandBean, or null, in this slot.
        brand = (BrandBean) in.readSerializable();
    }

    /**
     * Required by Parcelable; lets Bundle and Intent readers rebuild a PictureBean from a parcel.
     */
    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel source) {
            return new PictureBean(source);
        }

        @Override
        public PictureBean[] newArray(int size) {
            // Array slots start as null; the caller fills them.
            return new PictureBean[size];
        }
    };

    /**
     * Serializable, not Parcelable: it and every nested bean travel inside the parcel as one
     * Java-serialized object, so none of them needs parcel code of its own.
     */
    public static class BrandBean implements Serializable {

        /**
         * Media lists: each image entry carries an image URL, a remark and a title, and each video
         * entry adds a video URL. A list stays null if it is never assigned.
         */
        private List<AppImageListBean> appImageList;
        private List<AppVideoListBean> appVideoList;
        private String brandName;
        private List<BrandTagsListBean> brandTagsList;
        /**
         * budget is a String while joiningFee is an int, so comparing or converting between them
         * needs parsing.
         */
        private String budget;
        private String businessDetailsApp;
        private String businessLicense;
        private String cityName;
        private List<CommentListBean> commentList;
        private String coreHighlights;
        private String coverCity;
        private String discount;
        private String foundingTime;
        private int id;
        /**
         * isMap and isStrictly are int flags, unlike the boolean collection; their numeric values
         * pass through uninterpreted.
         */
        private int isMap;
        private int isStrictly;
        private String joinLicense;
        private String joinWay;
        private int joiningFee;
        private String numberOfStores;
        private String planBook;
        private List<PlatformTagsListBean> platformTagsList;
        private String products;
        private String shareContent;
        private String shareImg;
        private String shareTitle;
        private String slogan;
        private List<SpecialTagsListBean> specialTagsList;
        private String tags;
        /**
         * Read through isCollection, not getCollection.
         */
        private boolean collection;

        public List<AppImageListBean> getAppImageList() {
            return appImageList;
        }

        public List<AppVideoListBean> getAppVideoList() {
            return appVideoList;
        }

        public String getBrandName() {
            return brandName;
        }

        public List<BrandTagsListBean> getBrandTagsList() {
            return brandTagsList;
        }

        public String getBudget() {
            return budget;
        }

        public String getBusinessDetailsApp() {
            return businessDetailsApp;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getCityName() {
            return cityName;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public String getCoreHighlights() {
            return coreHighlights;
        }

        public String getCoverCity() {
            return coverCity;
        }

        public String getDiscount() {
            return discount;
        }

        public String getFoundingTime() {
            return foundingTime;
        }

        public int getId() {
            return id;
        }

        public int getIsMap() {
            return isMap;
        }

        public int getIsStrictly() {
            return isStrictly;
        }

        public String getJoinLicense() {
            return joinLicense;
        }

        public String getJoinWay() {
            return joinWay;
        }

        public int getJoiningFee() {
            return joiningFee;
        }

        public String getNumberOfStores() {
            return numberOfStores;
        }

        public String getPlanBook() {
            return planBook;
        }

        public List<PlatformTagsListBean> getPlatformTagsList() {
            return platformTagsList;
        }

        public String getProducts() {
            return products;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getSlogan() {
            return slogan;
        }

        public List<SpecialTagsListBean> getSpecialTagsList() {
            return specialTagsList;
        }

        public String getTags() {
            return tags;
        }

        public boolean isCollection() {
            return collection;
        }

        public static class AppImageListBean implements Serializable {

            private String imgUrl;
            private String rmark;
            private String title;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getRmark() {
                return rmark;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Same fields as AppImageListBean plus videoUrl, kept as a separate type.
         */
        public static class AppVideoListBean implements Serializable {

            private String imgUrl;
            private String rmark;
            private String title;
            private String videoUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getRmark() {
                return rmark;
            }

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }

        /**
         * BrandTagsListBean, PlatformTagsListBean and SpecialTagsListBean have the same single
         * tagsName field but are distinct types, so a list of one cannot be assigned to a field of
         * another.
         */
        public static class BrandTagsListBean implements Serializable {

            private String tagsName;

            public String getTagsName() {
                return tagsName;
            }
        }

        /**
         * A comment with its replies nested one level deep; each CommentReplysBean holds only the
         * reply text.
         */
        public static class CommentListBean implements Serializable {

            private List<CommentReplysBean> commentReplys;
            private String content;
            /**
             * An int passed through without interpretation.
             */
            private int topicType;

            public List<CommentReplysBean> getCommentReplys() {
                return commentReplys;
            }

            public String getContent() {
                return content;
            }

            public int getTopicType() {
                return topicType;
            }
        }

        public static class CommentReplysBean implements Serializable {

            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class PlatformTagsListBean implements Serializable {

            private String tagsName;

            public String getTagsName() {
                return tagsName;
            }
        }

        public static class SpecialTagsListBean implements Serializable {

            private String tagsName;

            public String getTagsName() {
                return tagsName;
            }
        }
    }
}
