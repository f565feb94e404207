/*
 * Holds a status code and one page of comment records, where each RecordsBean carries its own
 * fields plus a replyList of ReplyListBean. Both RecordsBean and ReplyListBean implement Android's
 * Parcelable, so a record and its replies can be written into a Parcel and rebuilt. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR is the entry Android uses to reach that constructor. Only replyList and replyNum
 * have setters.
 */
package com.talrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * IhbassBean and PageBean are not Parcelable themselves, so only single RecordsBean values, not a
 * whole page, can go into a Parcel.
 */
public class IhbassBean {

    private int code;
    private PageBean page;

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /** Parcelable: it goes to the reply thread and back in an intent (getParcelableExtra). */
        public static class RecordsBean implements Parcelable {

            private String content;
            private String createTimeStamp;
            private String id;
            private String photo;
            private List<ReplyListBean> replyList;
            private int replyNum;
            private int status;
            private String userBrand;
            private String userBrandId;
            private String userId;
            /**
             * userRole is an int in this class but a String in ReplyListBean, so each class writes
             * it with a different Parcel call (writeInt versus writeString). The matching read
             * must use the same call.
             */
            private int userRole;
            private String username;

            /**
             * Leaves every field at 0 or null. Apart from the Parcel constructor, this is the only
             * way to create a record.
             */
            public RecordsBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: eight strings and
             * three ints, with the reply list in fifth place. Parcel data carries no field names,
             * so reading out of order shifts every later value. For example, swapping the replyNum
             * and status reads would silently put the status value into replyNum, since both are
             * ints.
             */
            protected RecordsBean(Parcel in) {
                content = in.readString();
                createTimeStamp = in.readString();
                id = in.readString();
                photo = in.readString();
                // createTypedArrayList builds each reply through ReplyListBean.CREATOR. It returns
                // null when writeTypedList was given a null list, so a record sent with no replies
                // comes back with replyList null, not empty.
                replyList = in.createTypedArrayList(ReplyListBean.CREATOR);
                replyNum = in.readInt();
                status = in.readInt();
                userBrand = in.readString();
                userBrandId = in.readString();
                userId = in.readString();
                userRole = in.readInt();
                username = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(content);
                dest.writeString(createTimeStamp);
                dest.writeString(id);
                dest.writeString(photo);
                // writeTypedList writes the list size, or -1 for a null list, followed by each
                // reply. createTypedArrayList in the constructor reads these back at the same
                // position.
                dest.writeTypedList(replyList);
                dest.writeInt(replyNum);
                dest.writeInt(status);
                dest.writeString(userBrand);
                dest.writeString(userBrandId);
                dest.writeString(userId);
                dest.writeInt(userRole);
                dest.writeString(username);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks this up by its exact name CREATOR as a public static final field when
             * it rebuilds a RecordsBean. Renaming it or making it non-static breaks reading.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null, which Parcel
                    // code then fills.
                    return new RecordsBean[size];
                }
            };

            public String getContent() {
                return content;
            }

            public String getCreateTimeStamp() {
                return createTimeStamp;
            }

            public String getId() {
                return id;
            }

            public String getPhoto() {
                return photo;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            /**
             * Replaces the reference rather than the contents, and the list set here is what the
             * next writeToParcel sends.
             */
            public void setReplyList(List<ReplyListBean> replyList) {
                this.replyList = replyList;
            }

            public int getReplyNum() {
                return replyNum;
            }

            /**
             * replyNum is stored apart from replyList and is never recomputed from it, so setting
             * one does not change the other. For example, after setReplyList with three replies,
             * getReplyNum still returns the old count until setReplyNum(3).
             */
            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public int getStatus() {
                return status;
            }

            public String getUserBrand() {
                return userBrand;
            }

            public String getUserBrandId() {
                return userBrandId;
            }

            public String getUserId() {
                return userId;
            }

            public int getUserRole() {
                return userRole;
            }

            public String getUsername() {
                return username;
            }

            /**
             * A single reply, carrying parentId and toUsername besides the author fields.
             * RecordsBean reads and writes lists of these through CREATOR.
             */
            public static class ReplyListBean implements Parcelable {

                private String content;
                private String createTimeStamp;
                private String id;
                private String parentId;
                private String photo;
                private int status;
                private String toUsername;
                private String userBrand;
                private String userBrandId;
                private String userId;
                private String userRole;
                private String username;

                public ReplyListBean() {
                }

                /**
                 * Reads eleven strings and one int, with status sixth, in the order writeToParcel
                 * writes them. userRole is read as a String here, unlike the int in RecordsBean.
                 */
                protected ReplyListBean(Parcel in) {
                    content = in.readString();
                    createTimeStamp = in.readString();
                    id = in.readString();
                    parentId = in.readString();
                    photo = in.readString();
                    status = in.readInt();
                    toUsername = in.readString();
                    userBrand = in.readString();
                    userBrandId = in.readString();
                    userId = in.readString();
                    userRole = in.readString();
                    username = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(content);
                    dest.writeString(createTimeStamp);
                    dest.writeString(id);
                    dest.writeString(parentId);
                    dest.writeString(photo);
                    dest.writeInt(status);
                    dest.writeString(toUsername);
                    dest.writeString(userBrand);
                    dest.writeString(userBrandId);
                    dest.writeString(userId);
                    dest.writeString(userRole);
                    dest.writeString(username);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * RecordsBean's constructor passes this to createTypedArrayList directly, and
                 * Android also looks it up by name.
                 */
                public static final Creator<ReplyListBean> CREATOR = new Creator<ReplyListBean>() {
                    @Override
                    public ReplyListBean createFromParcel(Parcel in) {
                        return new ReplyListBean(in);
                    }

                    @Override
                    public ReplyListBean[] newArray(int size) {
                        return new ReplyListBean[size];
                    }
                };

                public String getContent() {
                    return content;
                }

                public String getCreateTimeStamp() {
                    return createTimeStamp;
                }

                public String getId() {
                    return id;
                }

                public String getParentId() {
                    return parentId;
                }

                public String getPhoto() {
                    return photo;
                }

                public int getStatus() {
                    return status;
                }

                public String getToUsername() {
                    return toUsername;
                }

                public String getUserBrand() {
                    return userBrand;
                }

                public String getUserBrandId() {
                    return userBrandId;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserRole() {
                    return userRole;
                }

                public String getUsername() {
                    return username;
                }
            }
        }
    }
}
