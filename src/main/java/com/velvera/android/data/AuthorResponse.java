package com.velvera.android.data;

import java.util.ArrayList;

/**
 * Gson target for the author response. Field names must match the JSON keys, and absent keys leave
 * fields at null or 0.
 */
public class AuthorResponse {

    int success;
    Paging paging;
    public User user;
    /**
     * Transient, so Gson neither reads nor writes it.
     */
    public transient ArrayList<Buzz> buzzList;

    public class Flow {
        public String type; //Buzz,Ad,etc

        public Flow() {//Gson constructor
        }

        public class Content {
            public ArrayList<FlowUser> users;
            public String buzz_id;
            public String form;
            public String status; //draft, published
            public String uri; //video; standard
            public String category;
            public String language;
            public int allow_contributions;
            public String description; // short paragraph about the buzz
            public int published; //UTC time
            /**
             * Gson leaves this at 0 when the key is absent.
             */
            public int lastUpdate; //UTC time of last edit (may not be present if not edited after)
            public int impressions; //of times seen
            public int comments_count; //total across entire Bz network
            public ImageList images;
            public ArrayList<String> tags; //topics, not empty
            public Feed feed;
            public Header header; //banner for section
            public FlagSet flags;

            public class FlagSet {
                public int ad; //0 or 1
                public int nsfw; //0 or 1
                public int mobile_safe;
                public int raw; //itemize ranking for this specific buzz
                public int partner; //is custom feed
            }

            public class Header {
                public String label;
                public String title;

                public Header() {//needed for serialization
                }
            }

            public class Feed {
                public String title;

                public Feed() {//needed for serialization
                }
            }

            public class ImageList {
                public String small; // 75x75		//face and partner feed images
                public String standard; //200x200	// partner feed images
                public String wide; //126x75		//face and partner feed images
                public String big; //500xwhatever	//face and partner feed images
                public String dblwide; //960x540
                public String dblbig; //1280x1280

                public ImageList() {//Gson constructor
                }

            }

            public class FlowUser {
                public int user_id;
                public String username;
                public String byline_desc;
                public String user_image;
                public String display_name;

                public FlowUser() {//Gson constructor
                }
            }
            public Content() {//Gson constructor
            }
        }

        public Content content;
    }

    public class Paging {
        public String cb;
        public int current;
        public int next;

        public Paging() {//Gson constructor
        }
    }

    public class User {
        public int id;
        public String username;
        public String display_name;
        public String title;
        public String image;
        public String bio;
        public String twitter_page_url;
        public String facebook_page_url;
        public String email;
    }

    public AuthorResponse() {//Gson constructor
    }
}
